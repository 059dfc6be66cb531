/*
 * Holds typed references to the views of the shopping bag summary row, so callers use fields
 * instead of repeated id lookups. A binding is built only through bind. Both inflate overloads
 * reach bind after inflating R.layout.recycler_item_shopping_bag_summary. bind looks up 29 child
 * views by id, in the order the fields are declared, and stops at the first one that is absent,
 * throwing a NullPointerException that names it. Once built, every field is final and non-null,
 * and getRoot returns the LinearLayout that was passed to bind.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.selviren.mobile.sdk.api.osm.KlarnaOSMView;

/**
 * Instances are fixed once made: the private constructor is called only from bind, so each binding
 * reflects one successful lookup of all 29 views under a single root.
 */
public final class RecyclerItemShoppingBagSummaryBinding implements ViewBinding {
  /**
   * Root of the inflated row, kept private and exposed through getRoot so the ViewBinding contract
   * returns the concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field's declared class must match the class the layout uses under its id, because
   * the assignment in bind casts the found view to that type.
   */
  @NonNull
  public final LinearLayout basketMessagesLayout;

  @NonNull
  public final View bottomRule;

  /**
   * FancyButton comes from the app's own custom widget package, so the layout must declare that
   * exact class under this id or bind fails on the cast.
   */
  @NonNull
  public final FancyButton checkoutButtonBag;

  @NonNull
  public final FrameLayout checkoutLayout;

  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView giftCardLabel;

  @NonNull
  public final LinearLayout giftCardTotalLayout;

  @NonNull
  public final TextView giftCardTotalText;

  @NonNull
  public final ImageView imgTaxIcon;

  @NonNull
  public final KlarnaOSMView klarnaOsmView;

  @NonNull
  public final TextView labelcheckout;

  @NonNull
  public final LinearLayout linExpressCheckoutLabel;

  @NonNull
  public final TextView orderNumberText;

  @NonNull
  public final TextView orderPlacedText;

  @NonNull
  public final ImageButton paypalBtn;

  @NonNull
  public final RelativeLayout paypalContainer;

  @NonNull
  public final CheckBox policyExpander;

  @NonNull
  public final LinearLayout policyListView;

  /**
   * A custom ProductRecommendationsLayout, held the same way as the platform widgets; the binding
   * only stores it and sets nothing on it.
   */
  @NonNull
  public final ProductRecommendationsLayout recommendationLayout;

  @NonNull
  public final TextView shippingLabel;

  @NonNull
  public final LinearLayout shippingLayoutShoppingSummary;

  @NonNull
  public final TextView shippingText;

  @NonNull
  public final TextView subtotalText;

  @NonNull
  public final TextView taxLabel;

  @NonNull
  public final TextView taxText;

  @NonNull
  public final TextView termsButton;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalText;

  /**
   * Stores each looked-up view as given and checks nothing itself, so bind is what guarantees that
   * no argument is null.
   */
  private RecyclerItemShoppingBagSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout basketMessagesLayout, @NonNull View bottomRule,
      @NonNull FancyButton checkoutButtonBag, @NonNull FrameLayout checkoutLayout,
      @NonNull LinearLayout discountLayout, @NonNull TextView discountText,
      @NonNull TextView giftCardLabel, @NonNull LinearLayout giftCardTotalLayout,
      @NonNull TextView giftCardTotalText, @NonNull ImageView imgTaxIcon,
      @NonNull KlarnaOSMView klarnaOsmView, @NonNull TextView labelcheckout,
      @NonNull LinearLayout linExpressCheckoutLabel, @NonNull TextView orderNumberText,
      @NonNull TextView orderPlacedText, @NonNull ImageButton paypalBtn,
      @NonNull RelativeLayout paypalContainer, @NonNull CheckBox policyExpander,
      @NonNull LinearLayout policyListView,
      @NonNull ProductRecommendationsLayout recommendationLayout, @NonNull TextView shippingLabel,
      @NonNull LinearLayout shippingLayoutShoppingSummary, @NonNull TextView shippingText,
      @NonNull TextView subtotalText, @NonNull TextView taxLabel, @NonNull TextView taxText,
      @NonNull TextView termsButton, @NonNull TextView totalLabel, @NonNull TextView totalText) {
    this.rootView = rootView;
    this.basketMessagesLayout = basketMessagesLayout;
    this.bottomRule = bottomRule;
    this.checkoutButtonBag = checkoutButtonBag;
    this.checkoutLayout = checkoutLayout;
    this.discountLayout = discountLayout;
    this.discountText = discountText;
    this.giftCardLabel = giftCardLabel;
    this.giftCardTotalLayout = giftCardTotalLayout;
    this.giftCardTotalText = giftCardTotalText;
    this.imgTaxIcon = imgTaxIcon;
    this.klarnaOsmView = klarnaOsmView;
    this.labelcheckout = labelcheckout;
    this.linExpressCheckoutLabel = linExpressCheckoutLabel;
    this.orderNumberText = orderNumberText;
    this.orderPlacedText = orderPlacedText;
    this.paypalBtn = paypalBtn;
    this.paypalContainer = paypalContainer;
    this.policyExpander = policyExpander;
    this.policyListView = policyListView;
    this.recommendationLayout = recommendationLayout;
    this.shippingLabel = shippingLabel;
    this.shippingLayoutShoppingSummary = shippingLayoutShoppingSummary;
    this.shippingText = shippingText;
    this.subtotalText = subtotalText;
    this.taxLabel = taxLabel;
    this.taxText = taxText;
    this.termsButton = termsButton;
    this.totalLabel = totalLabel;
    this.totalText = totalText;
  }

  /**
   * Meets the ViewBinding contract with a covariant LinearLayout return, which is the same object
   * bind cast from its argument.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no container: it delegates with null and false, so nothing is attached and
   * the row root gets no LayoutParams from a parent.
   */
  @NonNull
  public static RecyclerItemShoppingBagSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because it is
   * dereferenced only on that path; with attachToParent false, parent may be null.
   */
  @NonNull
  public static RecyclerItemShoppingBagSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's LayoutParams from
    // parent's type while still returning the inflated root itself rather than parent, which bind
    // needs as its starting view.
    View root = inflater.inflate(R.layout.recycler_item_shopping_bag_summary, parent, false);
    if (attachToParent) {
      // Attaching is a separate step after inflation, so the root is added to parent with the
      // params created during inflate.
      parent.addView(root);
    }
    // bind runs on both paths, and on the attach path it runs after addView, so a layout lacking a
    // required id throws here with the root already added to parent.
    return bind(root);
  }

  /**
   * rootView must be the LinearLayout root of this layout, since it is cast to LinearLayout on
   * success; any id that resolves to a view of the wrong class fails with ClassCastException at
   * that lookup's assignment.
   */
  @NonNull
  public static RecyclerItemShoppingBagSummaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message names the missing view.
    int id;
    // Labeled block: any missing view breaks out past the return, leaving id set to that view's id
    // for the throw below; reaching the end of the block means every lookup succeeded.
    missingId: {
      // Lookups run in field order, so when several views are absent the message names the
      // earliest, e.g. a layout lacking both bottomRule and totalText reports bottomRule.
      id = R.id.basketMessagesLayout;
      LinearLayout basketMessagesLayout = ViewBindings.findChildViewById(rootView, id);
      if (basketMessagesLayout == null) {
        break missingId;
      }

      id = R.id.bottomRule;
      View bottomRule = ViewBindings.findChildViewById(rootView, id);
      if (bottomRule == null) {
        break missingId;
      }

      id = R.id.checkoutButtonBag;
      FancyButton checkoutButtonBag = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButtonBag == null) {
        break missingId;
      }

      id = R.id.checkoutLayout;
      FrameLayout checkoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLayout == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      LinearLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discountText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.giftCardLabel;
      TextView giftCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (giftCardLabel == null) {
        break missingId;
      }

      id = R.id.giftCardTotalLayout;
      LinearLayout giftCardTotalLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftCardTotalLayout == null) {
        break missingId;
      }

      id = R.id.giftCardTotalText;
      TextView giftCardTotalText = ViewBindings.findChildViewById(rootView, id);
      if (giftCardTotalText == null) {
        break missingId;
      }

      id = R.id.imgTaxIcon;
      ImageView imgTaxIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTaxIcon == null) {
        break missingId;
      }

      id = R.id.klarnaOsmView;
      KlarnaOSMView klarnaOsmView = ViewBindings.findChildViewById(rootView, id);
      if (klarnaOsmView == null) {
        break missingId;
      }

      id = R.id.labelcheckout;
      TextView labelcheckout = ViewBindings.findChildViewById(rootView, id);
      if (labelcheckout == null) {
        break missingId;
      }

      id = R.id.linExpressCheckoutLabel;
      LinearLayout linExpressCheckoutLabel = ViewBindings.findChildViewById(rootView, id);
      if (linExpressCheckoutLabel == null) {
        break missingId;
      }

      id = R.id.orderNumberText;
      TextView orderNumberText = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberText == null) {
        break missingId;
      }

      id = R.id.orderPlacedText;
      TextView orderPlacedText = ViewBindings.findChildViewById(rootView, id);
      if (orderPlacedText == null) {
        break missingId;
      }

      id = R.id.paypalBtn;
      ImageButton paypalBtn = ViewBindings.findChildViewById(rootView, id);
      if (paypalBtn == null) {
        break missingId;
      }

      id = R.id.paypalContainer;
      RelativeLayout paypalContainer = ViewBindings.findChildViewById(rootView, id);
      if (paypalContainer == null) {
        break missingId;
      }

      id = R.id.policyExpander;
      CheckBox policyExpander = ViewBindings.findChildViewById(rootView, id);
      if (policyExpander == null) {
        break missingId;
      }

      id = R.id.policyListView;
      LinearLayout policyListView = ViewBindings.findChildViewById(rootView, id);
      if (policyListView == null) {
        break missingId;
      }

      id = R.id.recommendationLayout;
      ProductRecommendationsLayout recommendationLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendationLayout == null) {
        break missingId;
      }

      id = R.id.shippingLabel;
      TextView shippingLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingLabel == null) {
        break missingId;
      }

      id = R.id.shippingLayoutShoppingSummary;
      LinearLayout shippingLayoutShoppingSummary = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayoutShoppingSummary == null) {
        break missingId;
      }

      id = R.id.shippingText;
      TextView shippingText = ViewBindings.findChildViewById(rootView, id);
      if (shippingText == null) {
        break missingId;
      }

      id = R.id.subtotalText;
      TextView subtotalText = ViewBindings.findChildViewById(rootView, id);
      if (subtotalText == null) {
        break missingId;
      }

      id = R.id.taxLabel;
      TextView taxLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxLabel == null) {
        break missingId;
      }

      id = R.id.taxText;
      TextView taxText = ViewBindings.findChildViewById(rootView, id);
      if (taxText == null) {
        break missingId;
      }

      id = R.id.termsButton;
      TextView termsButton = ViewBindings.findChildViewById(rootView, id);
      if (termsButton == null) {
        break missingId;
      }

      id = R.id.totalLabel;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      // The cast on rootView happens only after all 29 lookups succeed, so a missing id is
      // reported before a wrong root type would be.
      return new RecyclerItemShoppingBagSummaryBinding((LinearLayout) rootView, basketMessagesLayout,
          bottomRule, checkoutButtonBag, checkoutLayout, discountLayout, discountText,
          giftCardLabel, giftCardTotalLayout, giftCardTotalText, imgTaxIcon, klarnaOsmView,
          labelcheckout, linExpressCheckoutLabel, orderNumberText, orderPlacedText, paypalBtn,
          paypalContainer, policyExpander, policyListView, recommendationLayout, shippingLabel,
          shippingLayoutShoppingSummary, shippingText, subtotalText, taxLabel, taxText, termsButton,
          totalLabel, totalText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise on every field, since no binding is ever returned
    // with an unfound view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
