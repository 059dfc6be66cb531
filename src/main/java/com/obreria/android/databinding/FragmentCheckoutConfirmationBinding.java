/*
 * Binds the views of the checkout confirmation layout, including a nested order summary, into one
 * object of final fields. The inflate overloads inflate the layout and delegate to bind, and bind
 * can also be called directly on a root that is already inflated. bind checks the required ids in
 * a fixed order, breaks out at the first absent view, and throws a NullPointerException carrying
 * that view's resource name. The summaryView entry is not a plain view: bind finds its root and
 * builds a FragmentCheckoutOrderBinding over it, so that nested binding's own checks run in the
 * middle of this one. The root must be a LinearLayout, because the final constructor call casts
 * it.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormTextField;
import com.obreria.android.custom.NarvarComponent;

public final class FragmentCheckoutConfirmationBinding implements ViewBinding {
  /**
   * The layout root, returned by getRoot and not exposed as a field of its own.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Button buttonOrderSummary;

  @NonNull
  public final FancyButton buttonSubmit;

  @NonNull
  public final CheckBox checkBoxSMS;

  @NonNull
  public final FrameLayout createAccountLayout;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final FrameLayout doneLayout;

  @NonNull
  public final FormTextField editTextConfirmPassword;

  @NonNull
  public final FormTextField editTextEmail;

  @NonNull
  public final FormTextField editTextFirstName;

  @NonNull
  public final FormTextField editTextLastName;

  @NonNull
  public final FormTextField editTextPassword;

  @NonNull
  public final FormTextField editTextPhone;

  @NonNull
  public final NarvarComponent narvarComponent;

  @NonNull
  public final FrameLayout narvarLayout;

  @NonNull
  public final TextView orderNumberText;

  /**
   * A separate view from orderNumberText, looked up under its own id. Both must exist for binding
   * to succeed.
   */
  @NonNull
  public final TextView orderNumberText1;

  @NonNull
  public final TextView orderPlacedText;

  @NonNull
  public final TextView orderPlacedText1;

  /**
   * Filled from the id orderTotal_Text: the field name drops the underscore and capitalizes the
   * next letter.
   */
  @NonNull
  public final TextView orderTotalText;

  /**
   * A nested binding rather than a view. Its root is the view with id summaryView, and its child
   * fields come from FragmentCheckoutOrderBinding.bind.
   */
  @NonNull
  public final FragmentCheckoutOrderBinding summaryView;

  @NonNull
  public final TextView textViewPolicy;

  @NonNull
  public final TextView textViewSignUpUsing;

  /**
   * Filled from the id txt_thankyou, with the field name in camel case.
   */
  @NonNull
  public final TextView txtThankyou;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no field is
   * ever null.
   */
  private FragmentCheckoutConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull Button buttonOrderSummary,
      @NonNull FancyButton buttonSubmit, @NonNull CheckBox checkBoxSMS,
      @NonNull FrameLayout createAccountLayout, @NonNull Button doneButton,
      @NonNull FrameLayout doneLayout, @NonNull FormTextField editTextConfirmPassword,
      @NonNull FormTextField editTextEmail, @NonNull FormTextField editTextFirstName,
      @NonNull FormTextField editTextLastName, @NonNull FormTextField editTextPassword,
      @NonNull FormTextField editTextPhone, @NonNull NarvarComponent narvarComponent,
      @NonNull FrameLayout narvarLayout, @NonNull TextView orderNumberText,
      @NonNull TextView orderNumberText1, @NonNull TextView orderPlacedText,
      @NonNull TextView orderPlacedText1, @NonNull TextView orderTotalText,
      @NonNull FragmentCheckoutOrderBinding summaryView, @NonNull TextView textViewPolicy,
      @NonNull TextView textViewSignUpUsing, @NonNull TextView txtThankyou) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.buttonOrderSummary = buttonOrderSummary;
    this.buttonSubmit = buttonSubmit;
    this.checkBoxSMS = checkBoxSMS;
    this.createAccountLayout = createAccountLayout;
    this.doneButton = doneButton;
    this.doneLayout = doneLayout;
    this.editTextConfirmPassword = editTextConfirmPassword;
    this.editTextEmail = editTextEmail;
    this.editTextFirstName = editTextFirstName;
    this.editTextLastName = editTextLastName;
    this.editTextPassword = editTextPassword;
    this.editTextPhone = editTextPhone;
    this.narvarComponent = narvarComponent;
    this.narvarLayout = narvarLayout;
    this.orderNumberText = orderNumberText;
    this.orderNumberText1 = orderNumberText1;
    this.orderPlacedText = orderPlacedText;
    this.orderPlacedText1 = orderPlacedText1;
    this.orderTotalText = orderTotalText;
    this.summaryView = summaryView;
    this.textViewPolicy = textViewPolicy;
    this.textViewSignUpUsing = textViewSignUpUsing;
    this.txtThankyou = txtThankyou;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root comes back detached
    // and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so that the inflater returns the layout root, not the parent. When
    // attachToParent is true, the root is added by hand and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_checkout_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // First id in the order, so a layout missing this view and others reports this one.
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.buttonOrderSummary;
      Button buttonOrderSummary = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderSummary == null) {
        break missingId;
      }

      id = R.id.buttonSubmit;
      FancyButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.checkBoxSMS;
      CheckBox checkBoxSMS = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxSMS == null) {
        break missingId;
      }

      id = R.id.createAccountLayout;
      FrameLayout createAccountLayout = ViewBindings.findChildViewById(rootView, id);
      if (createAccountLayout == null) {
        break missingId;
      }

      id = R.id.doneButton;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.doneLayout;
      FrameLayout doneLayout = ViewBindings.findChildViewById(rootView, id);
      if (doneLayout == null) {
        break missingId;
      }

      id = R.id.editTextConfirmPassword;
      FormTextField editTextConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextConfirmPassword == null) {
        break missingId;
      }

      id = R.id.editTextEmail;
      FormTextField editTextEmail = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmail == null) {
        break missingId;
      }

      id = R.id.editTextFirstName;
      FormTextField editTextFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editTextFirstName == null) {
        break missingId;
      }

      id = R.id.editTextLastName;
      FormTextField editTextLastName = ViewBindings.findChildViewById(rootView, id);
      if (editTextLastName == null) {
        break missingId;
      }

      id = R.id.editTextPassword;
      FormTextField editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.editTextPhone;
      FormTextField editTextPhone = ViewBindings.findChildViewById(rootView, id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.narvarComponent;
      NarvarComponent narvarComponent = ViewBindings.findChildViewById(rootView, id);
      if (narvarComponent == null) {
        break missingId;
      }

      id = R.id.narvarLayout;
      FrameLayout narvarLayout = ViewBindings.findChildViewById(rootView, id);
      if (narvarLayout == null) {
        break missingId;
      }

      id = R.id.orderNumberText;
      TextView orderNumberText = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberText == null) {
        break missingId;
      }

      id = R.id.orderNumberText1;
      TextView orderNumberText1 = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberText1 == null) {
        break missingId;
      }

      id = R.id.orderPlacedText;
      TextView orderPlacedText = ViewBindings.findChildViewById(rootView, id);
      if (orderPlacedText == null) {
        break missingId;
      }

      id = R.id.orderPlacedText1;
      TextView orderPlacedText1 = ViewBindings.findChildViewById(rootView, id);
      if (orderPlacedText1 == null) {
        break missingId;
      }

      // A failed lookup here reports the resource name orderTotal_Text, not the field name.
      id = R.id.orderTotal_Text;
      TextView orderTotalText = ViewBindings.findChildViewById(rootView, id);
      if (orderTotalText == null) {
        break missingId;
      }

      id = R.id.summaryView;
      // Looked up as a plain View because it is the root of an included layout, which is wrapped
      // below in its own binding type.
      View summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }
      // Runs the nested binding's checks immediately. If a view inside the summary is missing, the
      // exception comes from FragmentCheckoutOrderBinding.bind and names that inner id, and
      // textViewPolicy and the later ids here are never checked.
      FragmentCheckoutOrderBinding binding_summaryView = FragmentCheckoutOrderBinding.bind(summaryView);

      id = R.id.textViewPolicy;
      TextView textViewPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textViewPolicy == null) {
        break missingId;
      }

      id = R.id.textViewSignUpUsing;
      TextView textViewSignUpUsing = ViewBindings.findChildViewById(rootView, id);
      if (textViewSignUpUsing == null) {
        break missingId;
      }

      id = R.id.txt_thankyou;
      TextView txtThankyou = ViewBindings.findChildViewById(rootView, id);
      if (txtThankyou == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast to LinearLayout throws
      // ClassCastException if the root is some other type.
      return new FragmentCheckoutConfirmationBinding((LinearLayout) rootView, animationView,
          buttonOrderSummary, buttonSubmit, checkBoxSMS, createAccountLayout, doneButton,
          doneLayout, editTextConfirmPassword, editTextEmail, editTextFirstName, editTextLastName,
          editTextPassword, editTextPhone, narvarComponent, narvarLayout, orderNumberText,
          orderNumberText1, orderPlacedText, orderPlacedText1, orderTotalText, binding_summaryView,
          textViewPolicy, textViewSignUpUsing, txtThankyou);
    }
    // id is the last value assigned before the break. For example, if only txt_thankyou is absent,
    // every earlier check passes and the message names txt_thankyou.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
