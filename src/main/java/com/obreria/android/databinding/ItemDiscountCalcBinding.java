/*
 * Binds the item_discount_calc layout: a LinearLayout root plus eight descendants, including a
 * FancyButton from the app's custom package, an ImageView, four LinearLayouts and two TextViews.
 * inflate turns the layout resource into a view tree and delegates to bind, and bind may also be
 * given a tree the caller already has. Lookups run in field order and stop at the first absent id,
 * so a binding exists only when all eight views are present.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class ItemDiscountCalcBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FancyButton btnCalculate;

  @NonNull
  public final ImageView imgCalc;

  @NonNull
  public final LinearLayout linBtnCalculate;

  @NonNull
  public final LinearLayout linImgCal;

  @NonNull
  public final LinearLayout linTxtDisc;

  @NonNull
  public final LinearLayout linTxtHeader;

  @NonNull
  public final TextView txtDesc;

  @NonNull
  public final TextView txtHeader;

  /**
   * Called only from bind, which passes the root and the eight found views in declaration order.
   */
  private ItemDiscountCalcBinding(@NonNull LinearLayout rootView,
      @NonNull FancyButton btnCalculate, @NonNull ImageView imgCalc,
      @NonNull LinearLayout linBtnCalculate, @NonNull LinearLayout linImgCal,
      @NonNull LinearLayout linTxtDisc, @NonNull LinearLayout linTxtHeader,
      @NonNull TextView txtDesc, @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.btnCalculate = btnCalculate;
    this.imgCalc = imgCalc;
    this.linBtnCalculate = linBtnCalculate;
    this.linImgCal = linImgCal;
    this.linTxtDisc = linTxtDisc;
    this.linTxtHeader = linTxtHeader;
    this.txtDesc = txtDesc;
    this.txtHeader = txtHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiscountCalcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiscountCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater give the root parent's layout
    // params without adding it. The explicit addView below then attaches it, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_discount_calc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiscountCalcBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_calculate is looked up as a FancyButton. The generic result of findChildViewById is
      // cast on assignment, so a view of another type under this id throws ClassCastException at
      // this line.
      id = R.id.btn_calculate;
      FancyButton btnCalculate = ViewBindings.findChildViewById(rootView, id);
      if (btnCalculate == null) {
        break missingId;
      }

      id = R.id.img_calc;
      ImageView imgCalc = ViewBindings.findChildViewById(rootView, id);
      if (imgCalc == null) {
        break missingId;
      }

      id = R.id.lin_btn_calculate;
      LinearLayout linBtnCalculate = ViewBindings.findChildViewById(rootView, id);
      if (linBtnCalculate == null) {
        break missingId;
      }

      id = R.id.lin_img_cal;
      LinearLayout linImgCal = ViewBindings.findChildViewById(rootView, id);
      if (linImgCal == null) {
        break missingId;
      }

      id = R.id.lin_txt_disc;
      LinearLayout linTxtDisc = ViewBindings.findChildViewById(rootView, id);
      if (linTxtDisc == null) {
        break missingId;
      }

      id = R.id.lin_txt_header;
      LinearLayout linTxtHeader = ViewBindings.findChildViewById(rootView, id);
      if (linTxtHeader == null) {
        break missingId;
      }

      id = R.id.txt_desc;
      TextView txtDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDesc == null) {
        break missingId;
      }

      id = R.id.txt_header;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      return new ItemDiscountCalcBinding((LinearLayout) rootView, btnCalculate, imgCalc,
          linBtnCalculate, linImgCal, linTxtDisc, linTxtHeader, txtDesc, txtHeader);
    }
    // Reached only through a break. getResourceName turns the last id tried into its
    // package:type/entry name. For example, a missing txt_desc is reported even though
    // lin_txt_header before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
