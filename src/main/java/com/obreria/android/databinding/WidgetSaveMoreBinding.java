/*
 * Binds the six text views of the save-more widget layout, whose root is a LinearLayout. The
 * inflate overloads inflate the layout and hand the root to bind. bind looks each id up among the
 * root's descendants in a fixed order and builds the binding only when all six are found.
 * Otherwise it throws, naming the first missing id.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class WidgetSaveMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView saveMoreBoltDiscount;

  @NonNull
  public final TextView saveMoreBoltPrice;

  @NonNull
  public final TextView saveMoreBoltSize;

  @NonNull
  public final TextView saveMoreCurrentDiscount;

  @NonNull
  public final TextView saveMoreCurrentPrice;

  @NonNull
  public final TextView saveMoreCurrentSize;

  private WidgetSaveMoreBinding(@NonNull LinearLayout rootView,
      @NonNull TextView saveMoreBoltDiscount, @NonNull TextView saveMoreBoltPrice,
      @NonNull TextView saveMoreBoltSize, @NonNull TextView saveMoreCurrentDiscount,
      @NonNull TextView saveMoreCurrentPrice, @NonNull TextView saveMoreCurrentSize) {
    this.rootView = rootView;
    this.saveMoreBoltDiscount = saveMoreBoltDiscount;
    this.saveMoreBoltPrice = saveMoreBoltPrice;
    this.saveMoreBoltSize = saveMoreBoltSize;
    this.saveMoreCurrentDiscount = saveMoreCurrentDiscount;
    this.saveMoreCurrentPrice = saveMoreCurrentPrice;
    this.saveMoreCurrentSize = saveMoreCurrentSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSaveMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSaveMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added by hand afterwards, because inflating
    // with attach set to true would return the parent instead of the inflated root that bind
    // needs.
    View root = inflater.inflate(R.layout.widget_save_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSaveMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id that was
    // not found; only a full set of views reaches the return.
    missingId: {
      id = R.id.save_more_bolt_discount;
      TextView saveMoreBoltDiscount = ViewBindings.findChildViewById(rootView, id);
      if (saveMoreBoltDiscount == null) {
        break missingId;
      }

      id = R.id.save_more_bolt_price;
      TextView saveMoreBoltPrice = ViewBindings.findChildViewById(rootView, id);
      if (saveMoreBoltPrice == null) {
        break missingId;
      }

      id = R.id.save_more_bolt_size;
      TextView saveMoreBoltSize = ViewBindings.findChildViewById(rootView, id);
      if (saveMoreBoltSize == null) {
        break missingId;
      }

      id = R.id.save_more_current_discount;
      TextView saveMoreCurrentDiscount = ViewBindings.findChildViewById(rootView, id);
      if (saveMoreCurrentDiscount == null) {
        break missingId;
      }

      id = R.id.save_more_current_price;
      TextView saveMoreCurrentPrice = ViewBindings.findChildViewById(rootView, id);
      if (saveMoreCurrentPrice == null) {
        break missingId;
      }

      id = R.id.save_more_current_size;
      TextView saveMoreCurrentSize = ViewBindings.findChildViewById(rootView, id);
      if (saveMoreCurrentSize == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new WidgetSaveMoreBinding((LinearLayout) rootView, saveMoreBoltDiscount,
          saveMoreBoltPrice, saveMoreBoltSize, saveMoreCurrentDiscount, saveMoreCurrentPrice,
          saveMoreCurrentSize);
    }
    // The resource name gives a readable package:type/name form of the missing id for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
