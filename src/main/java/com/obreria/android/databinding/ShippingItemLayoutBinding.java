/*
 * Binds the shipping_item_layout, a LinearLayout root with 34 required descendants typed as
 * RelativeLayout, LinearLayout, ImageView, TextView or plain View. inflate creates the hierarchy
 * and hands its root to bind. bind resolves each id in a fixed sequence and calls the private
 * constructor only after every lookup succeeds, so every public field of an instance is non-null.
 * A missing id ends the search at that point and is reported by resource name. The fields are
 * final, so they keep pointing at the views found at bind time.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the hierarchy through
 * getRoot.
 */
public final class ShippingItemLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object passed to bind, narrowed
   * by a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cancel;

  /**
   * Typed as plain View, so whatever widget class carries the divider0 id satisfies the lookup;
   * every other field here is checked against a concrete class.
   */
  @NonNull
  public final View divider0;

  /**
   * Three separate ImageView fields, one per id from imageViewProduct1 to imageViewProduct3; each
   * is required on its own, so a layout with only two of them fails to bind.
   */
  @NonNull
  public final ImageView imageViewProduct1;

  @NonNull
  public final ImageView imageViewProduct2;

  @NonNull
  public final ImageView imageViewProduct3;

  @NonNull
  public final LinearLayout linearCancel;

  @NonNull
  public final LinearLayout linearCurbside;

  @NonNull
  public final LinearLayout linearLayoutPlusMore;

  @NonNull
  public final LinearLayout linearOrderinfo;

  @NonNull
  public final LinearLayout linearPicked;

  @NonNull
  public final LinearLayout linearPlaced;

  @NonNull
  public final LinearLayout linearProcessing;

  @NonNull
  public final LinearLayout linearReady;

  @NonNull
  public final LinearLayout linearShipped;

  @NonNull
  public final LinearLayout linearTrackshipment;

  /**
   * The RelativeLayout fields picked, placed, processing, ready and shipping come from different
   * ids than the LinearLayout fields linearPicked, linearPlaced, linearProcessing, linearReady and
   * linearShipped, and all ten must be present.
   */
  @NonNull
  public final RelativeLayout picked;

  @NonNull
  public final RelativeLayout placed;

  @NonNull
  public final ImageView placetick;

  @NonNull
  public final RelativeLayout processing;

  @NonNull
  public final RelativeLayout ready;

  @NonNull
  public final RelativeLayout shipping;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewPlusMore;

  /**
   * tick, tickCancel, tickPicked, tickReady, tickShip and placetick are six ImageView fields, each
   * bound from its own id.
   */
  @NonNull
  public final ImageView tick;

  @NonNull
  public final ImageView tickCancel;

  @NonNull
  public final ImageView tickPicked;

  @NonNull
  public final ImageView tickReady;

  @NonNull
  public final ImageView tickShip;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtPlaced;

  @NonNull
  public final TextView txtProcessing;

  @NonNull
  public final TextView txtReady;

  @NonNull
  public final TextView txtShipping;

  /**
   * Named txtpicked in lower case, matching R.id.txtpicked, unlike the camel-case txt fields
   * beside it; code that refers to it must use that exact spelling.
   */
  @NonNull
  public final TextView txtpicked;

  /**
   * Private, so instances come only from bind, which supplies every argument after checking it is
   * non-null; the parameter order follows the order of the lookups.
   */
  private ShippingItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cancel, @NonNull View divider0, @NonNull ImageView imageViewProduct1,
      @NonNull ImageView imageViewProduct2, @NonNull ImageView imageViewProduct3,
      @NonNull LinearLayout linearCancel, @NonNull LinearLayout linearCurbside,
      @NonNull LinearLayout linearLayoutPlusMore, @NonNull LinearLayout linearOrderinfo,
      @NonNull LinearLayout linearPicked, @NonNull LinearLayout linearPlaced,
      @NonNull LinearLayout linearProcessing, @NonNull LinearLayout linearReady,
      @NonNull LinearLayout linearShipped, @NonNull LinearLayout linearTrackshipment,
      @NonNull RelativeLayout picked, @NonNull RelativeLayout placed, @NonNull ImageView placetick,
      @NonNull RelativeLayout processing, @NonNull RelativeLayout ready,
      @NonNull RelativeLayout shipping, @NonNull TextView textViewDate,
      @NonNull TextView textViewPlusMore, @NonNull ImageView tick, @NonNull ImageView tickCancel,
      @NonNull ImageView tickPicked, @NonNull ImageView tickReady, @NonNull ImageView tickShip,
      @NonNull TextView txtCancel, @NonNull TextView txtPlaced, @NonNull TextView txtProcessing,
      @NonNull TextView txtReady, @NonNull TextView txtShipping, @NonNull TextView txtpicked) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.divider0 = divider0;
    this.imageViewProduct1 = imageViewProduct1;
    this.imageViewProduct2 = imageViewProduct2;
    this.imageViewProduct3 = imageViewProduct3;
    this.linearCancel = linearCancel;
    this.linearCurbside = linearCurbside;
    this.linearLayoutPlusMore = linearLayoutPlusMore;
    this.linearOrderinfo = linearOrderinfo;
    this.linearPicked = linearPicked;
    this.linearPlaced = linearPlaced;
    this.linearProcessing = linearProcessing;
    this.linearReady = linearReady;
    this.linearShipped = linearShipped;
    this.linearTrackshipment = linearTrackshipment;
    this.picked = picked;
    this.placed = placed;
    this.placetick = placetick;
    this.processing = processing;
    this.ready = ready;
    this.shipping = shipping;
    this.textViewDate = textViewDate;
    this.textViewPlusMore = textViewPlusMore;
    this.tick = tick;
    this.tickCancel = tickCancel;
    this.tickPicked = tickPicked;
    this.tickReady = tickReady;
    this.tickShip = tickShip;
    this.txtCancel = txtCancel;
    this.txtPlaced = txtPlaced;
    this.txtProcessing = txtProcessing;
    this.txtReady = txtReady;
    this.txtShipping = txtShipping;
    this.txtpicked = txtpicked;
  }

  /**
   * Returns the LinearLayout that bind received, which for the inflate overloads is the freshly
   * inflated view, not the parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShippingItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not apply the root element's layout_ attributes, so a
    // container that later receives the view uses its own default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShippingItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater generate layout params from parent
    // while leaving the insertion to the check below.
    View root = inflater.inflate(R.layout.shipping_item_layout, parent, false);
    if (attachToParent) {
      // Adds the view after parent's existing children; a null parent with attachToParent true
      // throws NullPointerException here, before any lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, as long as its root is a LinearLayout and all 34 ids
   * exist below it.
   */
  @NonNull
  public static ShippingItemLayoutBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first missing one leaves the block
    // with its id, which is reported in the exception below.
    int id;
    // The success path returns from inside the block, so the code after it runs only when a lookup
    // fails.
    missingId: {
      id = R.id.cancel;
      // The generic lookup result is cast to the declared type at this assignment, so a view with
      // id cancel that is not a RelativeLayout throws ClassCastException instead of the
      // missing-view error.
      RelativeLayout cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.divider0;
      View divider0 = ViewBindings.findChildViewById(rootView, id);
      if (divider0 == null) {
        break missingId;
      }

      id = R.id.imageViewProduct1;
      ImageView imageViewProduct1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProduct1 == null) {
        break missingId;
      }

      id = R.id.imageViewProduct2;
      ImageView imageViewProduct2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProduct2 == null) {
        break missingId;
      }

      id = R.id.imageViewProduct3;
      ImageView imageViewProduct3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProduct3 == null) {
        break missingId;
      }

      // linear_cancel is a different id from cancel above; both must exist, as a LinearLayout and
      // a RelativeLayout respectively.
      id = R.id.linear_cancel;
      LinearLayout linearCancel = ViewBindings.findChildViewById(rootView, id);
      if (linearCancel == null) {
        break missingId;
      }

      id = R.id.linear_curbside;
      LinearLayout linearCurbside = ViewBindings.findChildViewById(rootView, id);
      if (linearCurbside == null) {
        break missingId;
      }

      // linearLayoutPlusMore is looked up between linear_curbside and linear_orderinfo, so it is
      // the one reported if both it and a later linear_ id are missing.
      id = R.id.linearLayoutPlusMore;
      LinearLayout linearLayoutPlusMore = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPlusMore == null) {
        break missingId;
      }

      id = R.id.linear_orderinfo;
      LinearLayout linearOrderinfo = ViewBindings.findChildViewById(rootView, id);
      if (linearOrderinfo == null) {
        break missingId;
      }

      id = R.id.linear_picked;
      LinearLayout linearPicked = ViewBindings.findChildViewById(rootView, id);
      if (linearPicked == null) {
        break missingId;
      }

      id = R.id.linear_placed;
      LinearLayout linearPlaced = ViewBindings.findChildViewById(rootView, id);
      if (linearPlaced == null) {
        break missingId;
      }

      id = R.id.linear_processing;
      LinearLayout linearProcessing = ViewBindings.findChildViewById(rootView, id);
      if (linearProcessing == null) {
        break missingId;
      }

      id = R.id.linear_ready;
      LinearLayout linearReady = ViewBindings.findChildViewById(rootView, id);
      if (linearReady == null) {
        break missingId;
      }

      id = R.id.linear_shipped;
      LinearLayout linearShipped = ViewBindings.findChildViewById(rootView, id);
      if (linearShipped == null) {
        break missingId;
      }

      id = R.id.linear_trackshipment;
      LinearLayout linearTrackshipment = ViewBindings.findChildViewById(rootView, id);
      if (linearTrackshipment == null) {
        break missingId;
      }

      id = R.id.picked;
      RelativeLayout picked = ViewBindings.findChildViewById(rootView, id);
      if (picked == null) {
        break missingId;
      }

      id = R.id.placed;
      RelativeLayout placed = ViewBindings.findChildViewById(rootView, id);
      if (placed == null) {
        break missingId;
      }

      id = R.id.placetick;
      ImageView placetick = ViewBindings.findChildViewById(rootView, id);
      if (placetick == null) {
        break missingId;
      }

      id = R.id.processing;
      RelativeLayout processing = ViewBindings.findChildViewById(rootView, id);
      if (processing == null) {
        break missingId;
      }

      id = R.id.ready;
      RelativeLayout ready = ViewBindings.findChildViewById(rootView, id);
      if (ready == null) {
        break missingId;
      }

      id = R.id.shipping;
      RelativeLayout shipping = ViewBindings.findChildViewById(rootView, id);
      if (shipping == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewPlusMore;
      TextView textViewPlusMore = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlusMore == null) {
        break missingId;
      }

      id = R.id.tick;
      ImageView tick = ViewBindings.findChildViewById(rootView, id);
      if (tick == null) {
        break missingId;
      }

      // Example: if the layout lacks tick_cancel but has everything else, the first 24 lookups
      // through tick succeed, the 25th sets id to tick_cancel and breaks, and the remaining nine
      // are never attempted.
      id = R.id.tick_cancel;
      ImageView tickCancel = ViewBindings.findChildViewById(rootView, id);
      if (tickCancel == null) {
        break missingId;
      }

      id = R.id.tick_picked;
      ImageView tickPicked = ViewBindings.findChildViewById(rootView, id);
      if (tickPicked == null) {
        break missingId;
      }

      id = R.id.tick_ready;
      ImageView tickReady = ViewBindings.findChildViewById(rootView, id);
      if (tickReady == null) {
        break missingId;
      }

      id = R.id.tick_ship;
      ImageView tickShip = ViewBindings.findChildViewById(rootView, id);
      if (tickShip == null) {
        break missingId;
      }

      id = R.id.txtCancel;
      TextView txtCancel = ViewBindings.findChildViewById(rootView, id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txtPlaced;
      TextView txtPlaced = ViewBindings.findChildViewById(rootView, id);
      if (txtPlaced == null) {
        break missingId;
      }

      id = R.id.txtProcessing;
      TextView txtProcessing = ViewBindings.findChildViewById(rootView, id);
      if (txtProcessing == null) {
        break missingId;
      }

      id = R.id.txtReady;
      TextView txtReady = ViewBindings.findChildViewById(rootView, id);
      if (txtReady == null) {
        break missingId;
      }

      id = R.id.txtShipping;
      TextView txtShipping = ViewBindings.findChildViewById(rootView, id);
      if (txtShipping == null) {
        break missingId;
      }

      // The last of the 34 lookups; its absence is reported only when all 33 earlier ids were
      // found.
      id = R.id.txtpicked;
      TextView txtpicked = ViewBindings.findChildViewById(rootView, id);
      if (txtpicked == null) {
        break missingId;
      }

      // Casting the root only here means a root of another class passes all 34 lookups and then
      // throws ClassCastException rather than the missing-view error.
      return new ShippingItemLayoutBinding((LinearLayout) rootView, cancel, divider0,
          imageViewProduct1, imageViewProduct2, imageViewProduct3, linearCancel, linearCurbside,
          linearLayoutPlusMore, linearOrderinfo, linearPicked, linearPlaced, linearProcessing,
          linearReady, linearShipped, linearTrackshipment, picked, placed, placetick, processing,
          ready, shipping, textViewDate, textViewPlusMore, tick, tickCancel, tickPicked, tickReady,
          tickShip, txtCancel, txtPlaced, txtProcessing, txtReady, txtShipping, txtpicked);
    }
    // getResourceName returns the package:type/entry form, so the message ends in something like
    // id/tick_cancel. The local name reuses the label's name, which Java allows because labels
    // live in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
