/*
 * Holds typed references to the views of the list_item_coupons_loyalty_program layout so that
 * callers don't repeat id lookups. An instance is created through inflate, then bind, then the
 * private constructor. The two inflate overloads build the view tree. bind looks up each of the
 * sixteen child views by id and stops at the first one that is absent. The constructor only stores
 * them. Every field is final and set once, so an instance never changes after bind returns it.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class ListItemCouponsLoyaltyProgramBinding implements ViewBinding {
  /**
   * This is the inflated root itself, reachable only through getRoot. bind casts it, so the
   * layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field is non-null once constructed, because bind refuses to build an
   * instance if any lookup returns null. Callers can use these fields without null checks.
   */
  @NonNull
  public final Button buttonDetails;

  @NonNull
  public final LinearLayout cardBack;

  @NonNull
  public final LinearLayout cardFront;

  @NonNull
  public final TextView contributedDetail;

  @NonNull
  public final FancyButton couponApplyButton;

  @NonNull
  public final TextView couponBarcode;

  @NonNull
  public final ImageView couponBarcodeImage;

  @NonNull
  public final Button couponInfoButton;

  @NonNull
  public final LinearLayout couponNoNeedToApply;

  @NonNull
  public final Button couponScanButton;

  @NonNull
  public final TextView couponText;

  @NonNull
  public final ImageView imageViewHeader;

  @NonNull
  public final TextView programName;

  @NonNull
  public final LinearLayout spendingDetails;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  /**
   * The constructor is private, so every instance passes through bind. bind guarantees that each
   * argument is a non-null view found under the same root.
   */
  private ListItemCouponsLoyaltyProgramBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonDetails, @NonNull LinearLayout cardBack, @NonNull LinearLayout cardFront,
      @NonNull TextView contributedDetail, @NonNull FancyButton couponApplyButton,
      @NonNull TextView couponBarcode, @NonNull ImageView couponBarcodeImage,
      @NonNull Button couponInfoButton, @NonNull LinearLayout couponNoNeedToApply,
      @NonNull Button couponScanButton, @NonNull TextView couponText,
      @NonNull ImageView imageViewHeader, @NonNull TextView programName,
      @NonNull LinearLayout spendingDetails, @NonNull TextView textView31,
      @NonNull TextView textView32) {
    this.rootView = rootView;
    this.buttonDetails = buttonDetails;
    this.cardBack = cardBack;
    this.cardFront = cardFront;
    this.contributedDetail = contributedDetail;
    this.couponApplyButton = couponApplyButton;
    this.couponBarcode = couponBarcode;
    this.couponBarcodeImage = couponBarcodeImage;
    this.couponInfoButton = couponInfoButton;
    this.couponNoNeedToApply = couponNoNeedToApply;
    this.couponScanButton = couponScanButton;
    this.couponText = couponText;
    this.imageViewHeader = imageViewHeader;
    this.programName = programName;
    this.spendingDetails = spendingDetails;
    this.textView31 = textView31;
    this.textView32 = textView32;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a parent and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ListItemCouponsLoyaltyProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCouponsLoyaltyProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false so that the inflater can build layout params from parent without
    // attaching. Attaching is done by hand below, so bind always receives the item root rather
    // than the parent. If attachToParent is true, parent must be non-null, because addView is
    // called on it directly.
    View root = inflater.inflate(R.layout.list_item_coupons_loyalty_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps any view tree already inflated from this layout, for example a reused list row, without
   * inflating again.
   */
  @NonNull
  public static ListItemCouponsLoyaltyProgramBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block gives one exit for every failed lookup. Each check breaks out while id
    // still holds the view being sought, and only passing all sixteen checks reaches the return.
    // For example, if cardFront is absent, id equals R.id.cardFront when the block ends, and the
    // buttonDetails and cardBack already found are discarded.
    missingId: {
      id = R.id.buttonDetails;
      // findChildViewById searches the views below rootView, not rootView itself.
      Button buttonDetails = ViewBindings.findChildViewById(rootView, id);
      if (buttonDetails == null) {
        break missingId;
      }

      id = R.id.cardBack;
      LinearLayout cardBack = ViewBindings.findChildViewById(rootView, id);
      if (cardBack == null) {
        break missingId;
      }

      id = R.id.cardFront;
      LinearLayout cardFront = ViewBindings.findChildViewById(rootView, id);
      if (cardFront == null) {
        break missingId;
      }

      id = R.id.contributedDetail;
      TextView contributedDetail = ViewBindings.findChildViewById(rootView, id);
      if (contributedDetail == null) {
        break missingId;
      }

      id = R.id.couponApplyButton;
      // The result is assigned to FancyButton through an implicit cast. If the element with this
      // id has another type, bind fails here with a ClassCastException instead of the missing-view
      // error.
      FancyButton couponApplyButton = ViewBindings.findChildViewById(rootView, id);
      if (couponApplyButton == null) {
        break missingId;
      }

      id = R.id.couponBarcode;
      TextView couponBarcode = ViewBindings.findChildViewById(rootView, id);
      if (couponBarcode == null) {
        break missingId;
      }

      id = R.id.couponBarcodeImage;
      ImageView couponBarcodeImage = ViewBindings.findChildViewById(rootView, id);
      if (couponBarcodeImage == null) {
        break missingId;
      }

      id = R.id.couponInfoButton;
      Button couponInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (couponInfoButton == null) {
        break missingId;
      }

      id = R.id.couponNoNeedToApply;
      LinearLayout couponNoNeedToApply = ViewBindings.findChildViewById(rootView, id);
      if (couponNoNeedToApply == null) {
        break missingId;
      }

      id = R.id.couponScanButton;
      Button couponScanButton = ViewBindings.findChildViewById(rootView, id);
      if (couponScanButton == null) {
        break missingId;
      }

      id = R.id.couponText;
      TextView couponText = ViewBindings.findChildViewById(rootView, id);
      if (couponText == null) {
        break missingId;
      }

      id = R.id.imageViewHeader;
      ImageView imageViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeader == null) {
        break missingId;
      }

      id = R.id.programName;
      TextView programName = ViewBindings.findChildViewById(rootView, id);
      if (programName == null) {
        break missingId;
      }

      id = R.id.spendingDetails;
      LinearLayout spendingDetails = ViewBindings.findChildViewById(rootView, id);
      if (spendingDetails == null) {
        break missingId;
      }

      id = R.id.textView31;
      TextView textView31 = ViewBindings.findChildViewById(rootView, id);
      if (textView31 == null) {
        break missingId;
      }

      id = R.id.textView32;
      TextView textView32 = ViewBindings.findChildViewById(rootView, id);
      if (textView32 == null) {
        break missingId;
      }

      // This cast is the only check on the root's type. A root that is not a LinearLayout fails
      // here after all sixteen lookups have succeeded.
      return new ListItemCouponsLoyaltyProgramBinding((LinearLayout) rootView, buttonDetails,
          cardBack, cardFront, contributedDetail, couponApplyButton, couponBarcode,
          couponBarcodeImage, couponInfoButton, couponNoNeedToApply, couponScanButton, couponText,
          imageViewHeader, programName, spendingDetails, textView31, textView32);
    }
    // Turns the numeric id into its full package:type/entry resource name, so that the message
    // names the view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required view yields this exception rather than a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
