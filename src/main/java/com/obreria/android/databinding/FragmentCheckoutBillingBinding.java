/*
 * Binds the checkout billing layout, a `LinearLayout` root holding address, credit card, gift
 * card, email, contact and payment-choice views, to typed fields. `inflate` builds the tree from
 * the layout resource and passes it to `bind`. `bind` searches for each required id in a fixed
 * order and wraps the two included forms in their own binding objects as it finds them. On success
 * it passes everything to the private constructor; if any id is absent, it throws a
 * NullPointerException naming the first missing one, so a returned binding never holds a null
 * field.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentView;

public final class FragmentCheckoutBillingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton addGiftCardButton;

  /**
   * Holds a nested binding rather than a view. The included address form's root is found by id and
   * handed to `FormAddressBinding.bind`, whose fields then give access to the form's inner views.
   */
  @NonNull
  public final FormAddressBinding addressForm;

  @NonNull
  public final LinearLayout addressList;

  @NonNull
  public final LinearLayout appliedGiftCards;

  /**
   * Same object as `rootView`: `bind` assigns it from a cast of the root rather than from a child
   * lookup, so `billing` and `getRoot()` are interchangeable.
   */
  @NonNull
  public final LinearLayout billing;

  @NonNull
  public final LinearLayout contactLayout;

  /**
   * Nested binding for the included credit card form, built the same way as `addressForm`: lookup
   * of the included root, then that form's own `bind`.
   */
  @NonNull
  public final FormCreditCardBinding creditCardForm;

  @NonNull
  public final LinearLayout creditCardList;

  @NonNull
  public final CheckBox emailCheckbox;

  @NonNull
  public final FormTextField emailInput;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final CheckBox giftCardExpander;

  @NonNull
  public final LinearLayout giftCardLayout;

  @NonNull
  public final TextView giftCardText;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final CheckBox obreriaExpander;

  @NonNull
  public final FormTextField obreriaInput;

  @NonNull
  public final LinearLayout obreriaLayout;

  /**
   * Payment view class from an imported SDK package. `bind` checks on assignment that the view
   * with this id is of this class.
   */
  @NonNull
  public final KlarnaPaymentView klarnaPaymentView;

  @NonNull
  public final LinearLayout linearKlarnaLayout;

  @NonNull
  public final LinearLayout linearPayment;

  @NonNull
  public final LinearLayout linearPaymentCard;

  @NonNull
  public final LinearLayout linearPaymentKlarna;

  @NonNull
  public final CheckBox mailCheckbox;

  @NonNull
  public final LinearLayout otherAddressList;

  @NonNull
  public final TextView paymentLbl;

  @NonNull
  public final TextView privacyButton;

  @NonNull
  public final RadioButton rbPaymentTypeCard;

  @NonNull
  public final RadioButton rbPaymentTypeKlarna;

  @NonNull
  public final TextView savedAddressText;

  @NonNull
  public final TextView sufficientPaymentText;

  @NonNull
  public final CheckBox textCheckbox;

  /**
   * Private, with `bind` as its only caller, which passes the root plus 32 found references. The
   * constructor stores them without checks, so each argument lands in the field at the same
   * position in the parameter list.
   */
  private FragmentCheckoutBillingBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton addGiftCardButton, @NonNull FormAddressBinding addressForm,
      @NonNull LinearLayout addressList, @NonNull LinearLayout appliedGiftCards,
      @NonNull LinearLayout billing, @NonNull LinearLayout contactLayout,
      @NonNull FormCreditCardBinding creditCardForm, @NonNull LinearLayout creditCardList,
      @NonNull CheckBox emailCheckbox, @NonNull FormTextField emailInput,
      @NonNull LinearLayout emailLayout, @NonNull CheckBox giftCardExpander,
      @NonNull LinearLayout giftCardLayout, @NonNull TextView giftCardText,
      @NonNull ImageView imgIcon, @NonNull CheckBox obreriaExpander,
      @NonNull FormTextField obreriaInput, @NonNull LinearLayout obreriaLayout,
      @NonNull KlarnaPaymentView klarnaPaymentView, @NonNull LinearLayout linearKlarnaLayout,
      @NonNull LinearLayout linearPayment, @NonNull LinearLayout linearPaymentCard,
      @NonNull LinearLayout linearPaymentKlarna, @NonNull CheckBox mailCheckbox,
      @NonNull LinearLayout otherAddressList, @NonNull TextView paymentLbl,
      @NonNull TextView privacyButton, @NonNull RadioButton rbPaymentTypeCard,
      @NonNull RadioButton rbPaymentTypeKlarna, @NonNull TextView savedAddressText,
      @NonNull TextView sufficientPaymentText, @NonNull CheckBox textCheckbox) {
    this.rootView = rootView;
    this.addGiftCardButton = addGiftCardButton;
    this.addressForm = addressForm;
    this.addressList = addressList;
    this.appliedGiftCards = appliedGiftCards;
    this.billing = billing;
    this.contactLayout = contactLayout;
    this.creditCardForm = creditCardForm;
    this.creditCardList = creditCardList;
    this.emailCheckbox = emailCheckbox;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.giftCardExpander = giftCardExpander;
    this.giftCardLayout = giftCardLayout;
    this.giftCardText = giftCardText;
    this.imgIcon = imgIcon;
    this.obreriaExpander = obreriaExpander;
    this.obreriaInput = obreriaInput;
    this.obreriaLayout = obreriaLayout;
    this.klarnaPaymentView = klarnaPaymentView;
    this.linearKlarnaLayout = linearKlarnaLayout;
    this.linearPayment = linearPayment;
    this.linearPaymentCard = linearPaymentCard;
    this.linearPaymentKlarna = linearPaymentKlarna;
    this.mailCheckbox = mailCheckbox;
    this.otherAddressList = otherAddressList;
    this.paymentLbl = paymentLbl;
    this.privacyButton = privacyButton;
    this.rbPaymentTypeCard = rbPaymentTypeCard;
    this.rbPaymentTypeKlarna = rbPaymentTypeKlarna;
    this.savedAddressText = savedAddressText;
    this.sufficientPaymentText = sufficientPaymentText;
    this.textCheckbox = textCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When `parent` is non-null, `inflate` uses it to produce layout params for the root.
   * `attachToRoot` stays false and the view is added afterwards, so `attachToParent` true with a
   * null `parent` throws at `addView`.
   */
  @NonNull
  public static FragmentCheckoutBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checkout_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutBillingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups follow the constructor's field order and the first absent id ends the chain. Later
      // ids are not searched, and only that first one is reported.
      id = R.id.addGiftCardButton;
      FancyButton addGiftCardButton = ViewBindings.findChildViewById(rootView, id);
      if (addGiftCardButton == null) {
        break missingId;
      }

      id = R.id.addressForm;
      // Looked up as a plain `View`, because the included layout's root is needed only as input to
      // the nested bind on the next step.
      View addressForm = ViewBindings.findChildViewById(rootView, id);
      if (addressForm == null) {
        break missingId;
      }
      // The nested bind runs right after its root is found and before the remaining lookups. If it
      // throws, that exception leaves this method directly rather than through the missingId path
      // below.
      FormAddressBinding binding_addressForm = FormAddressBinding.bind(addressForm);

      id = R.id.addressList;
      LinearLayout addressList = ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
        break missingId;
      }

      id = R.id.appliedGiftCards;
      LinearLayout appliedGiftCards = ViewBindings.findChildViewById(rootView, id);
      if (appliedGiftCards == null) {
        break missingId;
      }

      // No lookup here: `billing` is the root itself. The cast throws ClassCastException for a
      // root that is not a `LinearLayout`, but only once every earlier lookup has succeeded.
      LinearLayout billing = (LinearLayout) rootView;

      id = R.id.contactLayout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.creditCardForm;
      View creditCardForm = ViewBindings.findChildViewById(rootView, id);
      if (creditCardForm == null) {
        break missingId;
      }
      // Same nested pattern as the address form. A missing `creditCardForm` id breaks out before
      // this line; anything thrown from inside the included form comes from
      // `FormCreditCardBinding.bind` instead.
      FormCreditCardBinding binding_creditCardForm = FormCreditCardBinding.bind(creditCardForm);

      id = R.id.creditCardList;
      LinearLayout creditCardList = ViewBindings.findChildViewById(rootView, id);
      if (creditCardList == null) {
        break missingId;
      }

      id = R.id.emailCheckbox;
      CheckBox emailCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (emailCheckbox == null) {
        break missingId;
      }

      id = R.id.emailInput;
      FormTextField emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.giftCardExpander;
      CheckBox giftCardExpander = ViewBindings.findChildViewById(rootView, id);
      if (giftCardExpander == null) {
        break missingId;
      }

      id = R.id.giftCardLayout;
      LinearLayout giftCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCardLayout == null) {
        break missingId;
      }

      id = R.id.giftCardText;
      TextView giftCardText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardText == null) {
        break missingId;
      }

      // The id constant keeps the layout's snake_case name while the field is camelCase
      // (`img_icon` to `imgIcon`), so renaming the id in the layout means changing this reference,
      // not the field name.
      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.obreriaExpander;
      CheckBox obreriaExpander = ViewBindings.findChildViewById(rootView, id);
      if (obreriaExpander == null) {
        break missingId;
      }

      id = R.id.obreriaInput;
      FormTextField obreriaInput = ViewBindings.findChildViewById(rootView, id);
      if (obreriaInput == null) {
        break missingId;
      }

      id = R.id.obreriaLayout;
      LinearLayout obreriaLayout = ViewBindings.findChildViewById(rootView, id);
      if (obreriaLayout == null) {
        break missingId;
      }

      id = R.id.klarnaPaymentView;
      // The generic result is cast on assignment, so a view with this id but of another class
      // throws ClassCastException here instead of being reported missing.
      KlarnaPaymentView klarnaPaymentView = ViewBindings.findChildViewById(rootView, id);
      if (klarnaPaymentView == null) {
        break missingId;
      }

      id = R.id.linear_klarna_layout;
      LinearLayout linearKlarnaLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearKlarnaLayout == null) {
        break missingId;
      }

      id = R.id.linear_payment;
      LinearLayout linearPayment = ViewBindings.findChildViewById(rootView, id);
      if (linearPayment == null) {
        break missingId;
      }

      id = R.id.linear_payment_card;
      LinearLayout linearPaymentCard = ViewBindings.findChildViewById(rootView, id);
      if (linearPaymentCard == null) {
        break missingId;
      }

      id = R.id.linear_payment_klarna;
      LinearLayout linearPaymentKlarna = ViewBindings.findChildViewById(rootView, id);
      if (linearPaymentKlarna == null) {
        break missingId;
      }

      id = R.id.mailCheckbox;
      CheckBox mailCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mailCheckbox == null) {
        break missingId;
      }

      id = R.id.otherAddressList;
      LinearLayout otherAddressList = ViewBindings.findChildViewById(rootView, id);
      if (otherAddressList == null) {
        break missingId;
      }

      id = R.id.payment_lbl;
      TextView paymentLbl = ViewBindings.findChildViewById(rootView, id);
      if (paymentLbl == null) {
        break missingId;
      }

      id = R.id.privacyButton;
      TextView privacyButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyButton == null) {
        break missingId;
      }

      // Each radio button is looked up on its own; both must exist or the binding is not built,
      // even though only one payment type would be chosen at a time.
      id = R.id.rb_payment_type_card;
      RadioButton rbPaymentTypeCard = ViewBindings.findChildViewById(rootView, id);
      if (rbPaymentTypeCard == null) {
        break missingId;
      }

      id = R.id.rb_payment_type_klarna;
      RadioButton rbPaymentTypeKlarna = ViewBindings.findChildViewById(rootView, id);
      if (rbPaymentTypeKlarna == null) {
        break missingId;
      }

      id = R.id.savedAddressText;
      TextView savedAddressText = ViewBindings.findChildViewById(rootView, id);
      if (savedAddressText == null) {
        break missingId;
      }

      id = R.id.sufficientPaymentText;
      TextView sufficientPaymentText = ViewBindings.findChildViewById(rootView, id);
      if (sufficientPaymentText == null) {
        break missingId;
      }

      id = R.id.textCheckbox;
      CheckBox textCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (textCheckbox == null) {
        break missingId;
      }

      // Argument order mirrors the constructor. Many neighbouring parameters share a type
      // (`LinearLayout`, `CheckBox`, `TextView`, `FormTextField`), so a swapped pair would still
      // compile and would bind the wrong views without any error.
      return new FragmentCheckoutBillingBinding((LinearLayout) rootView, addGiftCardButton,
          binding_addressForm, addressList, appliedGiftCards, billing, contactLayout,
          binding_creditCardForm, creditCardList, emailCheckbox, emailInput, emailLayout,
          giftCardExpander, giftCardLayout, giftCardText, imgIcon, obreriaExpander, obreriaInput,
          obreriaLayout, klarnaPaymentView, linearKlarnaLayout, linearPayment, linearPaymentCard,
          linearPaymentKlarna, mailCheckbox, otherAddressList, paymentLbl, privacyButton,
          rbPaymentTypeCard, rbPaymentTypeKlarna, savedAddressText, sufficientPaymentText,
          textCheckbox);
    }
    // Reached only through a break, with `id` holding the lookup that failed. For example, if
    // `emailCheckbox` is found but `emailInput` is absent, the message ends with the `emailInput`
    // resource name in package:id/emailInput form, and the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
