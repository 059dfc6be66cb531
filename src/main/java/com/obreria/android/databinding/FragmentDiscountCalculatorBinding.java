/*
 * Binds the fragment_discount_calculator layout, whose root is a FrameLayout, to twenty-three
 * typed view fields. The two inflate overloads produce the view tree and defer to bind. bind looks
 * up each view by id in a fixed order and builds the holder only when every lookup succeeds; the
 * first missing id stops the rest and is reported by resource name. Fields are public and final,
 * so callers read views directly without further findViewById calls. The NestedScrollView held in
 * parent is a descendant of the root, not the root itself.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

public final class FragmentDiscountCalculatorBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed only through getRoot as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FancyButton btnCalculate;

  /**
   * fieldInputDiscount and fieldInputOriginal are the only EditText fields bound here; every other
   * text view is a plain TextView.
   */
  @NonNull
  public final EditText fieldInputDiscount;

  @NonNull
  public final EditText fieldInputOriginal;

  @NonNull
  public final LinearLayout linBtnCalculate;

  /**
   * Typed as ImageView, unlike the four LinearLayout lin fields. findChildViewById casts to the
   * declared type, so the view with this id in the layout must be an ImageView or bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageView linFive;

  @NonNull
  public final LinearLayout linFour;

  @NonNull
  public final LinearLayout linOne;

  @NonNull
  public final LinearLayout linThree;

  @NonNull
  public final LinearLayout linTwo;

  /**
   * A NestedScrollView found among the root's descendants; it shares its name with the inflate
   * parameter, but the two are unrelated.
   */
  @NonNull
  public final NestedScrollView parent;

  @NonNull
  public final TextView txt0;

  @NonNull
  public final TextView txt1;

  @NonNull
  public final TextView txt2;

  @NonNull
  public final TextView txt3;

  @NonNull
  public final TextView txtAftersale;

  @NonNull
  public final TextView txtClear;

  @NonNull
  public final TextView txtDiscValue;

  @NonNull
  public final TextView txtDiscValue2;

  @NonNull
  public final TextView txtErrorDiscount;

  @NonNull
  public final TextView txtErrorDiscountBox;

  @NonNull
  public final TextView txtErrorOriginal;

  @NonNull
  public final TextView txtLblDiscount;

  @NonNull
  public final TextView txtLblOriginal;

  /**
   * Parameters follow the same order as the field declarations, which is also the order in which
   * bind looks the views up; a new view has to be added in all three places.
   */
  private FragmentDiscountCalculatorBinding(@NonNull FrameLayout rootView,
      @NonNull FancyButton btnCalculate, @NonNull EditText fieldInputDiscount,
      @NonNull EditText fieldInputOriginal, @NonNull LinearLayout linBtnCalculate,
      @NonNull ImageView linFive, @NonNull LinearLayout linFour, @NonNull LinearLayout linOne,
      @NonNull LinearLayout linThree, @NonNull LinearLayout linTwo,
      @NonNull NestedScrollView parent, @NonNull TextView txt0, @NonNull TextView txt1,
      @NonNull TextView txt2, @NonNull TextView txt3, @NonNull TextView txtAftersale,
      @NonNull TextView txtClear, @NonNull TextView txtDiscValue, @NonNull TextView txtDiscValue2,
      @NonNull TextView txtErrorDiscount, @NonNull TextView txtErrorDiscountBox,
      @NonNull TextView txtErrorOriginal, @NonNull TextView txtLblDiscount,
      @NonNull TextView txtLblOriginal) {
    this.rootView = rootView;
    this.btnCalculate = btnCalculate;
    this.fieldInputDiscount = fieldInputDiscount;
    this.fieldInputOriginal = fieldInputOriginal;
    this.linBtnCalculate = linBtnCalculate;
    this.linFive = linFive;
    this.linFour = linFour;
    this.linOne = linOne;
    this.linThree = linThree;
    this.linTwo = linTwo;
    this.parent = parent;
    this.txt0 = txt0;
    this.txt1 = txt1;
    this.txt2 = txt2;
    this.txt3 = txt3;
    this.txtAftersale = txtAftersale;
    this.txtClear = txtClear;
    this.txtDiscValue = txtDiscValue;
    this.txtDiscValue2 = txtDiscValue2;
    this.txtErrorDiscount = txtErrorDiscount;
    this.txtErrorDiscountBox = txtErrorDiscountBox;
    this.txtErrorOriginal = txtErrorOriginal;
    this.txtLblDiscount = txtLblDiscount;
    this.txtLblOriginal = txtLblOriginal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscountCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no container is given, so the returned root is not attached and its
    // layout_ attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscountCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root get layout params from the container
    // while the inflater still returns the root itself, which bind requires. The addView below
    // attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_discount_calculator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscountCalculatorBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before the lookup, so when a lookup returns null the break carries
    // that id out of the block. With 23 sequential checks, only the first missing view is
    // reported, and views after it are not searched.
    missingId: {
      // bind must receive the layout's root: descendants are searched by id, and the root itself
      // is then cast to FrameLayout.
      id = R.id.btn_calculate;
      FancyButton btnCalculate = ViewBindings.findChildViewById(rootView, id);
      if (btnCalculate == null) {
        break missingId;
      }

      id = R.id.fieldInput_discount;
      EditText fieldInputDiscount = ViewBindings.findChildViewById(rootView, id);
      if (fieldInputDiscount == null) {
        break missingId;
      }

      id = R.id.fieldInput_original;
      EditText fieldInputOriginal = ViewBindings.findChildViewById(rootView, id);
      if (fieldInputOriginal == null) {
        break missingId;
      }

      id = R.id.lin_btn_calculate;
      LinearLayout linBtnCalculate = ViewBindings.findChildViewById(rootView, id);
      if (linBtnCalculate == null) {
        break missingId;
      }

      id = R.id.lin_five;
      ImageView linFive = ViewBindings.findChildViewById(rootView, id);
      if (linFive == null) {
        break missingId;
      }

      id = R.id.lin_four;
      LinearLayout linFour = ViewBindings.findChildViewById(rootView, id);
      if (linFour == null) {
        break missingId;
      }

      id = R.id.lin_one;
      LinearLayout linOne = ViewBindings.findChildViewById(rootView, id);
      if (linOne == null) {
        break missingId;
      }

      id = R.id.lin_three;
      LinearLayout linThree = ViewBindings.findChildViewById(rootView, id);
      if (linThree == null) {
        break missingId;
      }

      id = R.id.lin_two;
      LinearLayout linTwo = ViewBindings.findChildViewById(rootView, id);
      if (linTwo == null) {
        break missingId;
      }

      id = R.id.parent;
      NestedScrollView parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.txt_0;
      TextView txt0 = ViewBindings.findChildViewById(rootView, id);
      if (txt0 == null) {
        break missingId;
      }

      id = R.id.txt_1;
      TextView txt1 = ViewBindings.findChildViewById(rootView, id);
      if (txt1 == null) {
        break missingId;
      }

      id = R.id.txt_2;
      TextView txt2 = ViewBindings.findChildViewById(rootView, id);
      if (txt2 == null) {
        break missingId;
      }

      id = R.id.txt_3;
      TextView txt3 = ViewBindings.findChildViewById(rootView, id);
      if (txt3 == null) {
        break missingId;
      }

      id = R.id.txt_aftersale;
      TextView txtAftersale = ViewBindings.findChildViewById(rootView, id);
      if (txtAftersale == null) {
        break missingId;
      }

      id = R.id.txt_clear;
      TextView txtClear = ViewBindings.findChildViewById(rootView, id);
      if (txtClear == null) {
        break missingId;
      }

      id = R.id.txt_disc_value;
      TextView txtDiscValue = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscValue == null) {
        break missingId;
      }

      id = R.id.txt_disc_value_2;
      TextView txtDiscValue2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscValue2 == null) {
        break missingId;
      }

      id = R.id.txt_error_discount;
      TextView txtErrorDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDiscount == null) {
        break missingId;
      }

      id = R.id.txt_error_discount_box;
      TextView txtErrorDiscountBox = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorDiscountBox == null) {
        break missingId;
      }

      id = R.id.txt_error_original;
      TextView txtErrorOriginal = ViewBindings.findChildViewById(rootView, id);
      if (txtErrorOriginal == null) {
        break missingId;
      }

      id = R.id.txt_lbl_discount;
      TextView txtLblDiscount = ViewBindings.findChildViewById(rootView, id);
      if (txtLblDiscount == null) {
        break missingId;
      }

      id = R.id.txt_lbl_original;
      TextView txtLblOriginal = ViewBindings.findChildViewById(rootView, id);
      if (txtLblOriginal == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned non-null; the root cast requires a FrameLayout.
      return new FragmentDiscountCalculatorBinding((FrameLayout) rootView, btnCalculate,
          fieldInputDiscount, fieldInputOriginal, linBtnCalculate, linFive, linFour, linOne,
          linThree, linTwo, parent, txt0, txt1, txt2, txt3, txtAftersale, txtClear, txtDiscValue,
          txtDiscValue2, txtErrorDiscount, txtErrorDiscountBox, txtErrorOriginal, txtLblDiscount,
          txtLblOriginal);
    }
    // getResourceName gives the full package:id/name form of the failed id, for example a name
    // ending in id/txt_clear when that view alone is absent. The NullPointerException carries it
    // in its message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
