/*
 * Binds the list_item_smiles_reward layout to typed fields so callers can reach its views without
 * their own id lookups. Either inflate overload builds the layout and passes the new root to bind.
 * bind looks up all twenty-one child views by id and only then calls the private constructor. bind
 * can also be called on a root that was inflated elsewhere. A binding is therefore either complete
 * or never created: when any view is absent, bind throws a NullPointerException that names that
 * view's id.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;

/**
 * Instances come only from bind, because the constructor is private; each one holds a reference to
 * the root and one to each required child view.
 */
public final class ListItemSmilesRewardBinding implements ViewBinding {
  /**
   * This is the layout's outermost view. bind casts the given root to FrameLayout after every
   * lookup succeeds, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The view fields are public and final so callers read them directly. The constructor sets each
   * one once, and bind has already checked that each is non-null.
   */
  @NonNull
  public final TextView divider;

  @NonNull
  public final TextView divider2;

  @NonNull
  public final FancyButton fancyButtonApplyBag;

  @NonNull
  public final FancyButton fancyButtonFullDetails;

  @NonNull
  public final ImageView imageViewBarcode;

  @NonNull
  public final LinearLayout linearLayoutBarcode;

  @NonNull
  public final LinearLayout linearLayoutCompact;

  @NonNull
  public final LinearLayout linearLayoutDetails;

  @NonNull
  public final LinearLayout linearLayoutDollarReward;

  @NonNull
  public final LinearLayout linearLayoutOffer;

  @NonNull
  public final LinearLayout linearLayoutRedeemed;

  @NonNull
  public final TextView textViewAvailability;

  @NonNull
  public final TextView textViewBarcode;

  @NonNull
  public final TextView textViewBig;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewDetails;

  @NonNull
  public final TextView textViewNameValidTime;

  @NonNull
  public final TextView textViewNew;

  @NonNull
  public final TextView textViewPromo;

  @NonNull
  public final TextView textViewRedeemedDetails;

  @NonNull
  public final TextView textViewRedeemedTitle;

  /**
   * Only stores the references. bind has already found every argument non-null, so nothing here
   * checks them again.
   */
  private ListItemSmilesRewardBinding(@NonNull FrameLayout rootView, @NonNull TextView divider,
      @NonNull TextView divider2, @NonNull FancyButton fancyButtonApplyBag,
      @NonNull FancyButton fancyButtonFullDetails, @NonNull ImageView imageViewBarcode,
      @NonNull LinearLayout linearLayoutBarcode, @NonNull LinearLayout linearLayoutCompact,
      @NonNull LinearLayout linearLayoutDetails, @NonNull LinearLayout linearLayoutDollarReward,
      @NonNull LinearLayout linearLayoutOffer, @NonNull LinearLayout linearLayoutRedeemed,
      @NonNull TextView textViewAvailability, @NonNull TextView textViewBarcode,
      @NonNull TextView textViewBig, @NonNull TextView textViewDescription,
      @NonNull TextView textViewDetails, @NonNull TextView textViewNameValidTime,
      @NonNull TextView textViewNew, @NonNull TextView textViewPromo,
      @NonNull TextView textViewRedeemedDetails, @NonNull TextView textViewRedeemedTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider2 = divider2;
    this.fancyButtonApplyBag = fancyButtonApplyBag;
    this.fancyButtonFullDetails = fancyButtonFullDetails;
    this.imageViewBarcode = imageViewBarcode;
    this.linearLayoutBarcode = linearLayoutBarcode;
    this.linearLayoutCompact = linearLayoutCompact;
    this.linearLayoutDetails = linearLayoutDetails;
    this.linearLayoutDollarReward = linearLayoutDollarReward;
    this.linearLayoutOffer = linearLayoutOffer;
    this.linearLayoutRedeemed = linearLayoutRedeemed;
    this.textViewAvailability = textViewAvailability;
    this.textViewBarcode = textViewBarcode;
    this.textViewBig = textViewBig;
    this.textViewDescription = textViewDescription;
    this.textViewDetails = textViewDetails;
    this.textViewNameValidTime = textViewNameValidTime;
    this.textViewNew = textViewNew;
    this.textViewPromo = textViewPromo;
    this.textViewRedeemedDetails = textViewRedeemedDetails;
    this.textViewRedeemedTitle = textViewRedeemedTitle;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout so callers can use the root's layout
   * methods without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater builds no layout params from a container; the caller
   * must add the root to a hierarchy itself.
   */
  @NonNull
  public static ListItemSmilesRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater but attaching is always false, so the parent only
   * supplies layout params for the root. Attaching is then done with addView, so parent must be
   * non-null whenever attachToParent is true.
   */
  @NonNull
  public static ListItemSmilesRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_smiles_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns the same checked binding that calling bind on the root directly would give.
    return bind(root);
  }

  /**
   * Looks the views up in field order and returns a binding only when all of them are found; the
   * first absent view, in that order, is the one reported.
   */
  @NonNull
  public static ListItemSmilesRewardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with its id when the view is missing.
    int id;
    // The labeled block lets any failed lookup jump to the error code below while id still holds
    // the id it was searching for. The only way out of the block without an exception is the
    // return at its end.
    missingId: {
      // Each id is stored before its lookup. For example, if divider is found but divider2 is not,
      // id equals R.id.divider2 when the break reaches the error code.
      id = R.id.divider;
      // findChildViewById returns null when no view under rootView has the id. The result takes
      // the type of the variable it is assigned to, so a view of another class with this id fails
      // with ClassCastException instead of returning null.
      TextView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      TextView divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.fancyButtonApplyBag;
      FancyButton fancyButtonApplyBag = ViewBindings.findChildViewById(rootView, id);
      if (fancyButtonApplyBag == null) {
        break missingId;
      }

      id = R.id.fancyButtonFullDetails;
      FancyButton fancyButtonFullDetails = ViewBindings.findChildViewById(rootView, id);
      if (fancyButtonFullDetails == null) {
        break missingId;
      }

      id = R.id.imageViewBarcode;
      ImageView imageViewBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBarcode == null) {
        break missingId;
      }

      id = R.id.linearLayoutBarcode;
      LinearLayout linearLayoutBarcode = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBarcode == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompact;
      LinearLayout linearLayoutCompact = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompact == null) {
        break missingId;
      }

      id = R.id.linearLayoutDetails;
      LinearLayout linearLayoutDetails = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDetails == null) {
        break missingId;
      }

      id = R.id.linearLayoutDollarReward;
      LinearLayout linearLayoutDollarReward = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDollarReward == null) {
        break missingId;
      }

      id = R.id.linearLayoutOffer;
      LinearLayout linearLayoutOffer = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOffer == null) {
        break missingId;
      }

      id = R.id.linearLayoutRedeemed;
      LinearLayout linearLayoutRedeemed = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRedeemed == null) {
        break missingId;
      }

      id = R.id.textViewAvailability;
      TextView textViewAvailability = ViewBindings.findChildViewById(rootView, id);
      if (textViewAvailability == null) {
        break missingId;
      }

      id = R.id.textViewBarcode;
      TextView textViewBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textViewBarcode == null) {
        break missingId;
      }

      id = R.id.textViewBig;
      TextView textViewBig = ViewBindings.findChildViewById(rootView, id);
      if (textViewBig == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewDetails;
      TextView textViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewDetails == null) {
        break missingId;
      }

      id = R.id.textViewNameValidTime;
      TextView textViewNameValidTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewNameValidTime == null) {
        break missingId;
      }

      id = R.id.textViewNew;
      TextView textViewNew = ViewBindings.findChildViewById(rootView, id);
      if (textViewNew == null) {
        break missingId;
      }

      id = R.id.textViewPromo;
      TextView textViewPromo = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromo == null) {
        break missingId;
      }

      id = R.id.textViewRedeemedDetails;
      TextView textViewRedeemedDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewRedeemedDetails == null) {
        break missingId;
      }

      id = R.id.textViewRedeemedTitle;
      TextView textViewRedeemedTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewRedeemedTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeed. The cast requires the root to be a
      // FrameLayout.
      return new ListItemSmilesRewardBinding((FrameLayout) rootView, divider, divider2,
          fancyButtonApplyBag, fancyButtonFullDetails, imageViewBarcode, linearLayoutBarcode,
          linearLayoutCompact, linearLayoutDetails, linearLayoutDollarReward, linearLayoutOffer,
          linearLayoutRedeemed, textViewAvailability, textViewBarcode, textViewBig,
          textViewDescription, textViewDetails, textViewNameValidTime, textViewNew, textViewPromo,
          textViewRedeemedDetails, textViewRedeemedTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the layout element instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning, means a layout that lacks any required view can never
    // produce a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
