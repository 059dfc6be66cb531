/*
 * Gives typed access to the views of the fragment_curbside_flow layout: a LinearLayout root plus
 * fifty-two child views, each held in a public final field. Control always ends in bind. Either
 * inflate overload inflates the layout and hands its root to bind. bind looks up every child ID
 * beneath that root in a fixed order and passes the results, in that same order, to the private
 * constructor. If any ID is absent, no instance is built and a NullPointerException naming that ID
 * is thrown. An instance holds only these view references and no other state.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.FormMultilineTextField;
import com.obreria.android.custom.FormTextField;

/**
 * The constructor is private, so instances come only from bind, and every field therefore refers
 * to a view that was actually found under the root.
 */
public final class FragmentCurbsideFlowBinding implements ViewBinding {
  /**
   * Returned by getRoot; the child fields are looked up beneath this view and never include it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTextView;

  @NonNull
  public final View bottomSpace;

  @NonNull
  public final TextView callStoreButton;

  /**
   * Typed as the custom FancyButton, unlike callStoreButton, which is a plain TextView, so the
   * layout must use that class under this ID or bind fails with a cast error.
   */
  @NonNull
  public final FancyButton callStoreButtonOnError;

  @NonNull
  public final LinearLayout callStoreLayout;

  @NonNull
  public final LinearLayout carLayout;

  @NonNull
  public final LinearLayout carPickerLayout;

  @NonNull
  public final LinearLayout colorLayout;

  @NonNull
  public final LinearLayout colorPickerLayout;

  @NonNull
  public final FancyButton enableButton;

  @NonNull
  public final LinearLayout enableLocationLayout;

  @NonNull
  public final View focusThief;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout footerButtonsLayout;

  @NonNull
  public final TextView headlineTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView9;

  @NonNull
  public final LinearLayout inStoreDetailsLayout;

  @NonNull
  public final TextView instructionsTextView;

  @NonNull
  public final TextView issuesTextView;

  @NonNull
  public final ImageButton ivCall;

  @NonNull
  public final ImageButton ivDirection;

  @NonNull
  public final ImageView ivPickUpHour;

  @NonNull
  public final ImageView ivStore;

  @NonNull
  public final LinearLayout linHeaderImage;

  @NonNull
  public final LinearLayout linVehicleTypeColor;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final LinearLayout orderIdLayout;

  @NonNull
  public final TextView orderInStoreTextView;

  @NonNull
  public final LinearLayout orderInfoLayout;

  @NonNull
  public final TextView orderNumberTextView;

  @NonNull
  public final FormTextField otherColorInput;

  @NonNull
  public final FormTextField otherVehicleInput;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final FormMultilineTextField ratingTextField;

  @NonNull
  public final FancyButton skipButton;

  @NonNull
  public final View spacer;

  /**
   * star1 through star5 are five separate fields, each found by its own ID in bind; adding another
   * would need a new field, a constructor parameter, a lookup and an argument in the constructor
   * call.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final LinearLayout storeDetailsLayout;

  @NonNull
  public final TextView textViewAlert;

  @NonNull
  public final TextView tvInStoreAddrTitle;

  @NonNull
  public final TextView tvOrderId;

  @NonNull
  public final TextView tvPickUpTitle;

  @NonNull
  public final TextView tvPickupHours;

  @NonNull
  public final TextView tvStoreAddrTitle;

  @NonNull
  public final View view2;

  @NonNull
  public final TextView viewItemsButton;

  @NonNull
  public final TextView viewItemsInStoreButton;

  /**
   * Stores each argument unchanged. The parameters follow the field order, so the positional call
   * in bind must match it exactly; swapping two arguments of the same type would still compile but
   * bind the wrong views.
   */
  private FragmentCurbsideFlowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTextView, @NonNull View bottomSpace,
      @NonNull TextView callStoreButton, @NonNull FancyButton callStoreButtonOnError,
      @NonNull LinearLayout callStoreLayout, @NonNull LinearLayout carLayout,
      @NonNull LinearLayout carPickerLayout, @NonNull LinearLayout colorLayout,
      @NonNull LinearLayout colorPickerLayout, @NonNull FancyButton enableButton,
      @NonNull LinearLayout enableLocationLayout, @NonNull View focusThief,
      @NonNull LinearLayout footer, @NonNull LinearLayout footerButtonsLayout,
      @NonNull TextView headlineTextView, @NonNull ImageView imageView,
      @NonNull ImageView imageView9, @NonNull LinearLayout inStoreDetailsLayout,
      @NonNull TextView instructionsTextView, @NonNull TextView issuesTextView,
      @NonNull ImageButton ivCall, @NonNull ImageButton ivDirection,
      @NonNull ImageView ivPickUpHour, @NonNull ImageView ivStore,
      @NonNull LinearLayout linHeaderImage, @NonNull LinearLayout linVehicleTypeColor,
      @NonNull LinearLayout mainLayout, @NonNull LinearLayout orderIdLayout,
      @NonNull TextView orderInStoreTextView, @NonNull LinearLayout orderInfoLayout,
      @NonNull TextView orderNumberTextView, @NonNull FormTextField otherColorInput,
      @NonNull FormTextField otherVehicleInput, @NonNull LinearLayout ratingLayout,
      @NonNull FormMultilineTextField ratingTextField, @NonNull FancyButton skipButton,
      @NonNull View spacer, @NonNull ImageView star1, @NonNull ImageView star2,
      @NonNull ImageView star3, @NonNull ImageView star4, @NonNull ImageView star5,
      @NonNull LinearLayout storeDetailsLayout, @NonNull TextView textViewAlert,
      @NonNull TextView tvInStoreAddrTitle, @NonNull TextView tvOrderId,
      @NonNull TextView tvPickUpTitle, @NonNull TextView tvPickupHours,
      @NonNull TextView tvStoreAddrTitle, @NonNull View view2,
      @NonNull TextView viewItemsButton, @NonNull TextView viewItemsInStoreButton) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.bottomSpace = bottomSpace;
    this.callStoreButton = callStoreButton;
    this.callStoreButtonOnError = callStoreButtonOnError;
    this.callStoreLayout = callStoreLayout;
    this.carLayout = carLayout;
    this.carPickerLayout = carPickerLayout;
    this.colorLayout = colorLayout;
    this.colorPickerLayout = colorPickerLayout;
    this.enableButton = enableButton;
    this.enableLocationLayout = enableLocationLayout;
    this.focusThief = focusThief;
    this.footer = footer;
    this.footerButtonsLayout = footerButtonsLayout;
    this.headlineTextView = headlineTextView;
    this.imageView = imageView;
    this.imageView9 = imageView9;
    this.inStoreDetailsLayout = inStoreDetailsLayout;
    this.instructionsTextView = instructionsTextView;
    this.issuesTextView = issuesTextView;
    this.ivCall = ivCall;
    this.ivDirection = ivDirection;
    this.ivPickUpHour = ivPickUpHour;
    this.ivStore = ivStore;
    this.linHeaderImage = linHeaderImage;
    this.linVehicleTypeColor = linVehicleTypeColor;
    this.mainLayout = mainLayout;
    this.orderIdLayout = orderIdLayout;
    this.orderInStoreTextView = orderInStoreTextView;
    this.orderInfoLayout = orderInfoLayout;
    this.orderNumberTextView = orderNumberTextView;
    this.otherColorInput = otherColorInput;
    this.otherVehicleInput = otherVehicleInput;
    this.ratingLayout = ratingLayout;
    this.ratingTextField = ratingTextField;
    this.skipButton = skipButton;
    this.spacer = spacer;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.storeDetailsLayout = storeDetailsLayout;
    this.textViewAlert = textViewAlert;
    this.tvInStoreAddrTitle = tvInStoreAddrTitle;
    this.tvOrderId = tvOrderId;
    this.tvPickUpTitle = tvPickUpTitle;
    this.tvPickupHours = tvPickupHours;
    this.tvStoreAddrTitle = tvStoreAddrTitle;
    this.view2 = view2;
    this.viewItemsButton = viewItemsButton;
    this.viewItemsInStoreButton = viewItemsInStoreButton;
  }

  /**
   * Narrows the return type to LinearLayout, so callers get the concrete root without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentCurbsideFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentCurbsideFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // from the parent, while the returned view stays the inflated layout root, which is what bind
    // expects.
    View root = inflater.inflate(R.layout.fragment_curbside_flow, parent, false);
    if (attachToParent) {
      // Attaching here rather than through the inflater keeps root as the inflated view; inflating
      // with attachment would return the parent instead.
      parent.addView(root);
    }
    // Lookups run after attachment, so if a view is missing the exception is thrown while root is
    // already a child of parent.
    return bind(root);
  }

  /**
   * Works on a view inflated elsewhere too, but it succeeds only if rootView is a LinearLayout and
   * every listed ID exists beneath it.
   */
  @NonNull
  public static FragmentCurbsideFlowBinding bind(@NonNull View rootView) {
    // Every lookup that fails jumps out of the block so the missing ID can be reported.
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the ID that failed.
    // For example, if carLayout is absent, the first five lookups succeed, id is R.id.carLayout at
    // the break, and the remaining lookups never run.
    missingId: {
      id = R.id.addressTextView;
      // findChildViewById returns null when no view beneath rootView has the ID. The result is
      // cast to the declared type at this assignment, so a view of a different class under the ID
      // raises ClassCastException instead of the missing-ID error.
      TextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      // Several IDs use underscores or mixed case (bottom_space, iv_call, tv_orderId,
      // order_inStore_TextView), while the fields use camel case, so searching the layout for a
      // field name may not find its ID.
      id = R.id.bottom_space;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.callStoreButton;
      TextView callStoreButton = ViewBindings.findChildViewById(rootView, id);
      if (callStoreButton == null) {
        break missingId;
      }

      id = R.id.callStoreButtonOnError;
      FancyButton callStoreButtonOnError = ViewBindings.findChildViewById(rootView, id);
      if (callStoreButtonOnError == null) {
        break missingId;
      }

      id = R.id.callStoreLayout;
      LinearLayout callStoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (callStoreLayout == null) {
        break missingId;
      }

      id = R.id.carLayout;
      LinearLayout carLayout = ViewBindings.findChildViewById(rootView, id);
      if (carLayout == null) {
        break missingId;
      }

      id = R.id.carPickerLayout;
      LinearLayout carPickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (carPickerLayout == null) {
        break missingId;
      }

      id = R.id.colorLayout;
      LinearLayout colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }

      id = R.id.colorPickerLayout;
      LinearLayout colorPickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerLayout == null) {
        break missingId;
      }

      id = R.id.enableButton;
      FancyButton enableButton = ViewBindings.findChildViewById(rootView, id);
      if (enableButton == null) {
        break missingId;
      }

      id = R.id.enableLocationLayout;
      LinearLayout enableLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableLocationLayout == null) {
        break missingId;
      }

      id = R.id.focusThief;
      View focusThief = ViewBindings.findChildViewById(rootView, id);
      if (focusThief == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footerButtonsLayout;
      LinearLayout footerButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerButtonsLayout == null) {
        break missingId;
      }

      id = R.id.headlineTextView;
      TextView headlineTextView = ViewBindings.findChildViewById(rootView, id);
      if (headlineTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView9;
      ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
      if (imageView9 == null) {
        break missingId;
      }

      id = R.id.inStoreDetailsLayout;
      LinearLayout inStoreDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (inStoreDetailsLayout == null) {
        break missingId;
      }

      id = R.id.instructionsTextView;
      TextView instructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextView == null) {
        break missingId;
      }

      id = R.id.issuesTextView;
      TextView issuesTextView = ViewBindings.findChildViewById(rootView, id);
      if (issuesTextView == null) {
        break missingId;
      }

      id = R.id.iv_call;
      // ivCall and ivDirection must be ImageButton in the layout, whereas ivPickUpHour and ivStore
      // only need to be ImageView; a mismatch fails at the assignment.
      ImageButton ivCall = ViewBindings.findChildViewById(rootView, id);
      if (ivCall == null) {
        break missingId;
      }

      id = R.id.iv_direction;
      ImageButton ivDirection = ViewBindings.findChildViewById(rootView, id);
      if (ivDirection == null) {
        break missingId;
      }

      id = R.id.iv_pick_up_hour;
      ImageView ivPickUpHour = ViewBindings.findChildViewById(rootView, id);
      if (ivPickUpHour == null) {
        break missingId;
      }

      id = R.id.iv_store;
      ImageView ivStore = ViewBindings.findChildViewById(rootView, id);
      if (ivStore == null) {
        break missingId;
      }

      id = R.id.linHeaderImage;
      LinearLayout linHeaderImage = ViewBindings.findChildViewById(rootView, id);
      if (linHeaderImage == null) {
        break missingId;
      }

      id = R.id.linVehicleTypeColor;
      LinearLayout linVehicleTypeColor = ViewBindings.findChildViewById(rootView, id);
      if (linVehicleTypeColor == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.orderIdLayout;
      LinearLayout orderIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderIdLayout == null) {
        break missingId;
      }

      id = R.id.order_inStore_TextView;
      TextView orderInStoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderInStoreTextView == null) {
        break missingId;
      }

      id = R.id.orderInfoLayout;
      LinearLayout orderInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoLayout == null) {
        break missingId;
      }

      id = R.id.orderNumberTextView;
      TextView orderNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderNumberTextView == null) {
        break missingId;
      }

      id = R.id.otherColorInput;
      // otherColorInput and otherVehicleInput use the custom FormTextField, and ratingTextField
      // uses FormMultilineTextField, so the layout must declare those classes under these IDs.
      FormTextField otherColorInput = ViewBindings.findChildViewById(rootView, id);
      if (otherColorInput == null) {
        break missingId;
      }

      id = R.id.otherVehicleInput;
      FormTextField otherVehicleInput = ViewBindings.findChildViewById(rootView, id);
      if (otherVehicleInput == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.ratingTextField;
      FormMultilineTextField ratingTextField = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextField == null) {
        break missingId;
      }

      id = R.id.skipButton;
      FancyButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      // Each star is checked separately; if only star5 is missing, the first four are found and
      // the error names star5.
      id = R.id.star5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.storeDetailsLayout;
      LinearLayout storeDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsLayout == null) {
        break missingId;
      }

      id = R.id.textViewAlert;
      TextView textViewAlert = ViewBindings.findChildViewById(rootView, id);
      if (textViewAlert == null) {
        break missingId;
      }

      id = R.id.tv_in_store_addr_title;
      TextView tvInStoreAddrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInStoreAddrTitle == null) {
        break missingId;
      }

      id = R.id.tv_orderId;
      TextView tvOrderId = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderId == null) {
        break missingId;
      }

      id = R.id.tv_pick_up_title;
      TextView tvPickUpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPickUpTitle == null) {
        break missingId;
      }

      id = R.id.tv_pickupHours;
      TextView tvPickupHours = ViewBindings.findChildViewById(rootView, id);
      if (tvPickupHours == null) {
        break missingId;
      }

      id = R.id.tv_store_addr_title;
      TextView tvStoreAddrTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStoreAddrTitle == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.viewItemsButton;
      TextView viewItemsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsButton == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all fifty-two views were
      // found.
      id = R.id.viewItemsInStoreButton;
      TextView viewItemsInStoreButton = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsInStoreButton == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout runs only after every lookup succeeds. A root of
      // another type that contains all the IDs fails here with ClassCastException, while a missing
      // ID is reported first.
      return new FragmentCurbsideFlowBinding((LinearLayout) rootView, addressTextView, bottomSpace,
          callStoreButton, callStoreButtonOnError, callStoreLayout, carLayout, carPickerLayout,
          colorLayout, colorPickerLayout, enableButton, enableLocationLayout, focusThief, footer,
          footerButtonsLayout, headlineTextView, imageView, imageView9, inStoreDetailsLayout,
          instructionsTextView, issuesTextView, ivCall, ivDirection, ivPickUpHour, ivStore,
          linHeaderImage, linVehicleTypeColor, mainLayout, orderIdLayout, orderInStoreTextView,
          orderInfoLayout, orderNumberTextView, otherColorInput, otherVehicleInput, ratingLayout,
          ratingTextField, skipButton, spacer, star1, star2, star3, star4, star5, storeDetailsLayout,
          textViewAlert, tvInStoreAddrTitle, tvOrderId, tvPickUpTitle, tvPickupHours,
          tvStoreAddrTitle, view2, viewItemsButton, viewItemsInStoreButton);
    }
    // Reached only by a break. getResourceName turns the integer ID into its package:type/entry
    // name, so the message names the view, for example ending in id/carLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is reported, so restoring it may reveal the next
    // missing one on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
