/*
 * Binds the about-smiles screen, a NestedScrollView holding several relative layouts, text views,
 * plain views and a guideline, from R.layout.fragment_about_smiles. Both inflate overloads create
 * the view detached and optionally add it to parent, then hand it to bind. bind resolves eighteen
 * children by ID in a fixed order and builds the binding only if all are present; otherwise it
 * throws with the first missing ID's resource name. The root is cast to NestedScrollView only
 * after every lookup succeeds.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;

public final class FragmentAboutSmilesBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, so scroll methods are reachable from getRoot without a further
   * cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A ConstraintLayout guideline; since its lookup is typed Guideline, another view class under
   * this ID throws ClassCastException in bind.
   */
  @NonNull
  public final Guideline guideOne;

  @NonNull
  public final RelativeLayout imageOne;

  @NonNull
  public final RelativeLayout imageTwo;

  @NonNull
  public final LinearLayout layOne;

  /**
   * Backed by the layout ID linear_faq; the field is that ID in camel case, and bind looks it up
   * by R.id.linear_faq.
   */
  @NonNull
  public final RelativeLayout linearFaq;

  @NonNull
  public final RelativeLayout relayFive;

  @NonNull
  public final RelativeLayout relayOne;

  @NonNull
  public final RelativeLayout relayThree;

  /**
   * Kept with its all-lowercase name, matching R.id.relayfirst; it is looked up separately from
   * relayOne, so both IDs must exist.
   */
  @NonNull
  public final RelativeLayout relayfirst;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textTwo;

  /**
   * Backed by the layout ID txt_smilesfaq, looked up by R.id.txt_smilesfaq in bind.
   */
  @NonNull
  public final TextView txtSmilesfaq;

  /**
   * Typed as plain View, like viewTwo and viewThree, so any view class with this ID is accepted
   * and these three lookups can fail only by absence.
   */
  @NonNull
  public final View viewOne;

  @NonNull
  public final View viewThree;

  @NonNull
  public final View viewTwo;

  private FragmentAboutSmilesBinding(@NonNull NestedScrollView rootView,
      @NonNull Guideline guideOne, @NonNull RelativeLayout imageOne,
      @NonNull RelativeLayout imageTwo, @NonNull LinearLayout layOne,
      @NonNull RelativeLayout linearFaq, @NonNull RelativeLayout relayFive,
      @NonNull RelativeLayout relayOne, @NonNull RelativeLayout relayThree,
      @NonNull RelativeLayout relayfirst, @NonNull TextView textFive, @NonNull TextView textFour,
      @NonNull TextView textOne, @NonNull TextView textThree, @NonNull TextView textTwo,
      @NonNull TextView txtSmilesfaq, @NonNull View viewOne, @NonNull View viewThree,
      @NonNull View viewTwo) {
    this.rootView = rootView;
    this.guideOne = guideOne;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.layOne = layOne;
    this.linearFaq = linearFaq;
    this.relayFive = relayFive;
    this.relayOne = relayOne;
    this.relayThree = relayThree;
    this.relayfirst = relayfirst;
    this.textFive = textFive;
    this.textFour = textFour;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
    this.txtSmilesfaq = txtSmilesfaq;
    this.viewOne = viewOne;
    this.viewThree = viewThree;
    this.viewTwo = viewTwo;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutSmilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the result has no layout params from a container and is not
    // placed anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutSmilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation; addView below is the only attach path, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_about_smiles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutSmilesBinding bind(@NonNull View rootView) {
    // Reassigned before each of the eighteen lookups so the code after the block can name the one
    // that failed.
    int id;
    missingId: {
      id = R.id.guideOne;
      Guideline guideOne = ViewBindings.findChildViewById(rootView, id);
      if (guideOne == null) {
        break missingId;
      }

      id = R.id.imageOne;
      RelativeLayout imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.imageTwo;
      RelativeLayout imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.layOne;
      LinearLayout layOne = ViewBindings.findChildViewById(rootView, id);
      if (layOne == null) {
        break missingId;
      }

      id = R.id.linear_faq;
      RelativeLayout linearFaq = ViewBindings.findChildViewById(rootView, id);
      if (linearFaq == null) {
        break missingId;
      }

      id = R.id.relayFive;
      RelativeLayout relayFive = ViewBindings.findChildViewById(rootView, id);
      if (relayFive == null) {
        break missingId;
      }

      id = R.id.relayOne;
      RelativeLayout relayOne = ViewBindings.findChildViewById(rootView, id);
      if (relayOne == null) {
        break missingId;
      }

      id = R.id.relayThree;
      RelativeLayout relayThree = ViewBindings.findChildViewById(rootView, id);
      if (relayThree == null) {
        break missingId;
      }

      id = R.id.relayfirst;
      RelativeLayout relayfirst = ViewBindings.findChildViewById(rootView, id);
      if (relayfirst == null) {
        break missingId;
      }

      id = R.id.textFive;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.textFour;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.textOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.textThree;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.textTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.txt_smilesfaq;
      TextView txtSmilesfaq = ViewBindings.findChildViewById(rootView, id);
      if (txtSmilesfaq == null) {
        break missingId;
      }

      id = R.id.viewOne;
      View viewOne = ViewBindings.findChildViewById(rootView, id);
      if (viewOne == null) {
        break missingId;
      }

      id = R.id.viewThree;
      View viewThree = ViewBindings.findChildViewById(rootView, id);
      if (viewThree == null) {
        break missingId;
      }

      id = R.id.viewTwo;
      View viewTwo = ViewBindings.findChildViewById(rootView, id);
      if (viewTwo == null) {
        break missingId;
      }

      // The cast happens only here, after all lookups; a root that is not a NestedScrollView
      // throws ClassCastException rather than the missing-ID message.
      return new FragmentAboutSmilesBinding((NestedScrollView) rootView, guideOne, imageOne,
          imageTwo, layOne, linearFaq, relayFive, relayOne, relayThree, relayfirst, textFive,
          textFour, textOne, textThree, textTwo, txtSmilesfaq, viewOne, viewThree, viewTwo);
    }
    // E.g. a layout missing both textFour and viewTwo breaks at textFour, so only that ID is
    // named; restoring textFour would then surface viewTwo on the next bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
