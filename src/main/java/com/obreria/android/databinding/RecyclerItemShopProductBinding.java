/*
 * Binds the recycler_item_shop_product layout, a LinearLayout tree of text, image, layout, button
 * and pager views, to thirty-two public fields plus a private root. Callers reach it through
 * inflate, which builds the tree and passes it to bind, or by calling bind on a tree they already
 * hold. bind looks up every field by id in alphabetical order of the field names, gives up at the
 * first lookup that returns null, and throws with that id's name. A binding object therefore
 * exists only when all thirty-two views were found.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.obreria.android.utilities.plp.ClickableViewPager;
import com.obreria.android.utilities.plp.InstaDotView;

public final class RecyclerItemShopProductBinding implements ViewBinding {
  /**
   * The top LinearLayout of the tree is kept private and returned by getRoot, and bind searches
   * under it for every other field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeFinalSale;

  @NonNull
  public final LinearLayout bottomButtonLayout;

  /**
   * This field is declared as the app's FancyButton, so the view with this id must be that class
   * or a subclass; otherwise the assignment in bind throws ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public final FancyButton buttonAdd;

  @NonNull
  public final Button buttonMore;

  /**
   * imageViewPromoCalloutImage and imageViewTagExclusive are ImageViews, while
   * textViewTagExclusive further down is a separate TextView with its own id.
   */
  @NonNull
  public final ImageView imageViewPromoCalloutImage;

  @NonNull
  public final ImageView imageViewTagExclusive;

  /**
   * The same type rule as buttonAdd applies here: the view with id instadot must be an
   * InstaDotView, and the view bound to pager below must be a ClickableViewPager.
   */
  @NonNull
  public final InstaDotView instadot;

  @NonNull
  public final ClickableViewPager pager;

  @NonNull
  public final RelativeLayout paginationView;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout productInfo;

  @NonNull
  public final TextView ratingCountTextView;

  @NonNull
  public final LinearLayout ratingLayout;

  @NonNull
  public final LinearLayout recPriceLayout;

  /**
   * star1 to star5 are five independent fields with five ids rather than an array, so code that
   * fills them in turn has to name each one.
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
  public final TextView textViewBadgeText;

  /**
   * textViewOldPrice and textViewPrice each have a twin ending in 2 with its own id, and all four
   * are required, so removing any one of them from the layout makes bind throw.
   */
  @NonNull
  public final TextView textViewOldPrice;

  @NonNull
  public final TextView textViewOldPrice2;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewPrice2;

  @NonNull
  public final TextView textViewProduct;

  @NonNull
  public final TextView textViewPromo;

  @NonNull
  public final TextView textViewTagExclusive;

  @NonNull
  public final TextView textViewTagFeature1;

  @NonNull
  public final TextView textViewTagOnlineOnly;

  @NonNull
  public final TextView textViewTagShipsFree;

  @NonNull
  public final TextView textViewTagVideo;

  /**
   * topLayout and paginationView are the only RelativeLayout fields, while the root and the other
   * five containers are LinearLayouts.
   */
  @NonNull
  public final RelativeLayout topLayout;

  /**
   * The constructor is private, so instances come only from bind, after all thirty-two lookups
   * have succeeded. Its thirty-three parameters are positional and many share a type, so the call
   * in bind must follow this order exactly; swapping two TextViews would still compile but would
   * bind the wrong views.
   */
  private RecyclerItemShopProductBinding(@NonNull LinearLayout rootView,
      @NonNull TextView badgeFinalSale, @NonNull LinearLayout bottomButtonLayout,
      @NonNull FancyButton buttonAdd, @NonNull Button buttonMore,
      @NonNull ImageView imageViewPromoCalloutImage, @NonNull ImageView imageViewTagExclusive,
      @NonNull InstaDotView instadot, @NonNull ClickableViewPager pager,
      @NonNull RelativeLayout paginationView, @NonNull LinearLayout priceLayout,
      @NonNull LinearLayout productInfo, @NonNull TextView ratingCountTextView,
      @NonNull LinearLayout ratingLayout, @NonNull LinearLayout recPriceLayout,
      @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
      @NonNull ImageView star4, @NonNull ImageView star5, @NonNull TextView textViewBadgeText,
      @NonNull TextView textViewOldPrice, @NonNull TextView textViewOldPrice2,
      @NonNull TextView textViewPrice, @NonNull TextView textViewPrice2,
      @NonNull TextView textViewProduct, @NonNull TextView textViewPromo,
      @NonNull TextView textViewTagExclusive, @NonNull TextView textViewTagFeature1,
      @NonNull TextView textViewTagOnlineOnly, @NonNull TextView textViewTagShipsFree,
      @NonNull TextView textViewTagVideo, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.badgeFinalSale = badgeFinalSale;
    this.bottomButtonLayout = bottomButtonLayout;
    this.buttonAdd = buttonAdd;
    this.buttonMore = buttonMore;
    this.imageViewPromoCalloutImage = imageViewPromoCalloutImage;
    this.imageViewTagExclusive = imageViewTagExclusive;
    this.instadot = instadot;
    this.pager = pager;
    this.paginationView = paginationView;
    this.priceLayout = priceLayout;
    this.productInfo = productInfo;
    this.ratingCountTextView = ratingCountTextView;
    this.ratingLayout = ratingLayout;
    this.recPriceLayout = recPriceLayout;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.textViewBadgeText = textViewBadgeText;
    this.textViewOldPrice = textViewOldPrice;
    this.textViewOldPrice2 = textViewOldPrice2;
    this.textViewPrice = textViewPrice;
    this.textViewPrice2 = textViewPrice2;
    this.textViewProduct = textViewProduct;
    this.textViewPromo = textViewPromo;
    this.textViewTagExclusive = textViewTagExclusive;
    this.textViewTagFeature1 = textViewTagFeature1;
    this.textViewTagOnlineOnly = textViewTagOnlineOnly;
    this.textViewTagShipsFree = textViewTagShipsFree;
    this.textViewTagVideo = textViewTagVideo;
    this.topLayout = topLayout;
  }

  /**
   * The return type is narrowed from ViewBinding's View to LinearLayout, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemShopProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false leaves the root detached, and its layout_* attributes get
    // no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemShopProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches the root; attachToParent alone decides that
    // below, and parent must be non-null when it is true or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.recycler_item_shop_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind works on any tree inflated from this layout, whether it came from inflate or from
   * elsewhere; rootView itself must be a LinearLayout for the final cast to succeed.
   */
  @NonNull
  public static RecyclerItemShopProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Each break leaves the block with id still set to the lookup that failed. For example, if
    // star3 is absent, the lookups for badgeFinalSale through star2 succeed, id holds R.id.star3
    // when the break runs, star4 onward are never searched, and the message names star3.
    missingId: {
      id = R.id.badgeFinalSale;
      TextView badgeFinalSale = ViewBindings.findChildViewById(rootView, id);
      if (badgeFinalSale == null) {
        break missingId;
      }

      id = R.id.bottomButtonLayout;
      LinearLayout bottomButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.buttonAdd;
      FancyButton buttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonAdd == null) {
        break missingId;
      }

      id = R.id.buttonMore;
      Button buttonMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonMore == null) {
        break missingId;
      }

      id = R.id.imageViewPromoCalloutImage;
      ImageView imageViewPromoCalloutImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewPromoCalloutImage == null) {
        break missingId;
      }

      id = R.id.imageViewTagExclusive;
      ImageView imageViewTagExclusive = ViewBindings.findChildViewById(rootView, id);
      if (imageViewTagExclusive == null) {
        break missingId;
      }

      id = R.id.instadot;
      InstaDotView instadot = ViewBindings.findChildViewById(rootView, id);
      if (instadot == null) {
        break missingId;
      }

      id = R.id.pager;
      ClickableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.paginationView;
      RelativeLayout paginationView = ViewBindings.findChildViewById(rootView, id);
      if (paginationView == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.productInfo;
      LinearLayout productInfo = ViewBindings.findChildViewById(rootView, id);
      if (productInfo == null) {
        break missingId;
      }

      id = R.id.ratingCountTextView;
      TextView ratingCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingCountTextView == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      LinearLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.recPriceLayout;
      LinearLayout recPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (recPriceLayout == null) {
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

      id = R.id.star5;
      ImageView star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }

      id = R.id.textViewBadgeText;
      TextView textViewBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (textViewBadgeText == null) {
        break missingId;
      }

      id = R.id.textViewOldPrice;
      TextView textViewOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewOldPrice == null) {
        break missingId;
      }

      id = R.id.textViewOldPrice2;
      TextView textViewOldPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewOldPrice2 == null) {
        break missingId;
      }

      id = R.id.textViewPrice;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.textViewPrice2;
      TextView textViewPrice2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice2 == null) {
        break missingId;
      }

      id = R.id.textViewProduct;
      TextView textViewProduct = ViewBindings.findChildViewById(rootView, id);
      if (textViewProduct == null) {
        break missingId;
      }

      id = R.id.textViewPromo;
      TextView textViewPromo = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromo == null) {
        break missingId;
      }

      id = R.id.textViewTagExclusive;
      TextView textViewTagExclusive = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagExclusive == null) {
        break missingId;
      }

      id = R.id.textViewTagFeature1;
      TextView textViewTagFeature1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagFeature1 == null) {
        break missingId;
      }

      id = R.id.textViewTagOnlineOnly;
      TextView textViewTagOnlineOnly = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagOnlineOnly == null) {
        break missingId;
      }

      id = R.id.textViewTagShipsFree;
      TextView textViewTagShipsFree = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagShipsFree == null) {
        break missingId;
      }

      id = R.id.textViewTagVideo;
      TextView textViewTagVideo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTagVideo == null) {
        break missingId;
      }

      // topLayout is the last lookup, so control reaches the return below only after this lookup
      // succeeds.
      id = R.id.topLayout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, which matches the field and lookup order.
      // The root is cast to LinearLayout only here, after all lookups, so a root of another type
      // throws only once every child has been found.
      return new RecyclerItemShopProductBinding((LinearLayout) rootView, badgeFinalSale,
          bottomButtonLayout, buttonAdd, buttonMore, imageViewPromoCalloutImage,
          imageViewTagExclusive, instadot, pager, paginationView, priceLayout, productInfo,
          ratingCountTextView, ratingLayout, recPriceLayout, star1, star2, star3, star4, star5,
          textViewBadgeText, textViewOldPrice, textViewOldPrice2, textViewPrice, textViewPrice2,
          textViewProduct, textViewPromo, textViewTagExclusive, textViewTagFeature1,
          textViewTagOnlineOnly, textViewTagShipsFree, textViewTagVideo, topLayout);
    }
    // getResourceName gives the package-qualified name of the failed id, so the message identifies
    // the view by its layout id rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the missing view even though no null was dereferenced, so
    // callers that catch by type must catch this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
