/*
 * Wraps the product-page layout resource in an object that holds a typed, non-null reference to
 * each of its views that carries an id, so callers never look views up by hand. Callers start at
 * either inflate method, which inflates the layout and hands its root to bind; callers holding a
 * view that is already inflated may call bind directly. bind walks the ids one by one, stops at
 * the first id it cannot find and throws with that id's resource name, and only when every lookup
 * succeeds passes the views to the private constructor. The resulting object is immutable: each
 * field is final and fixed at construction, and the root is exposed through getRoot.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.obreria.android.R;
import com.obreria.android.custom.FancyButton;
import com.obreria.android.custom.MenuItemLayout;
import com.obreria.android.custom.ProductRecommendationsLayout;
import com.obreria.android.custom.ShippingPickerPDP;
import com.selviren.mobile.sdk.api.osm.KlarnaOSMView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Only bind calls the private constructor, and bind reaches that call only after every lookup has
 * returned a view, so every public field of any instance is non-null. The references are final, so
 * if the caller inflates the layout again it needs a new binding object.
 */
public final class FragmentShopPdpBinding implements ViewBinding {
  /**
   * The outermost view of the layout, cast to RelativeLayout in bind, is kept private and read
   * through getRoot. It is a different view from the public field root below, which is a
   * LinearLayout found by the id root inside this tree.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like each view field here, this is named after the camel-case form of the layout id passed to
   * bind and typed as the class bind expects to find under that id.
   */
  @NonNull
  public final MenuItemLayout allReviewsMenu;

  @NonNull
  public final TextView badgeFinalSale;

  /**
   * Typed as LinearLayout, not as a button class, and filled from the id btn_discnt_apply, so a
   * search of the layout for the field name will not find it; search for the underscored id
   * instead.
   */
  @NonNull
  public final LinearLayout btnDiscntApply;

  @NonNull
  public final FancyButton buttonAddToMyBag;

  /**
   * Despite the button prefix in its name, bind looks this id up as a TextView, so only TextView
   * methods are available on it without a cast.
   */
  @NonNull
  public final TextView buttonColorStyle;

  @NonNull
  public final FancyButton buttonOrderASwatch;

  /**
   * Two share views exist: this Button under id buttonShare and the ImageView field share under id
   * share. They are separate views, and changing one has no effect on the other.
   */
  @NonNull
  public final Button buttonShare;

  /**
   * Five CheckBox fields follow, each filled from its own id; this class sets no listener or
   * checked state on any of them, so their initial state is whatever the layout declares.
   */
  @NonNull
  public final CheckBox checkBoxDescription;

  @NonNull
  public final CheckBox checkBoxGuides;

  @NonNull
  public final CheckBox checkBoxQty;

  @NonNull
  public final CheckBox checkBoxReviews;

  @NonNull
  public final CheckBox checkBoxShipping;

  /**
   * Unlike the checkBox fields above, this name uses a lowercase b in checkboxLinLayout, matching
   * its id exactly; the two spellings are not interchangeable in R.id.
   */
  @NonNull
  public final LinearLayout checkboxLinLayout;

  @NonNull
  public final RelativeLayout colorNameLayout;

  /**
   * Filled from the underscored id discount_apply; the neighbouring discountMessage comes from
   * discount_message, while discountTextView matches its id as written.
   */
  @NonNull
  public final TextView discountApply;

  @NonNull
  public final TextView discountMessage;

  @NonNull
  public final TextView discountTextView;

  /**
   * floatadd and floattop keep all-lowercase names because their ids are written that way; bind
   * expects a FancyButton under the first id and a RelativeLayout under the second.
   */
  @NonNull
  public final FancyButton floatadd;

  @NonNull
  public final RelativeLayout floattop;

  /**
   * Filled from the underscored id header_size.
   */
  @NonNull
  public final TextView headerSize;

  /**
   * The unnumbered image view and its unnumbered layout sit beside four numbered pairs; each
   * numbered ImageView has a matching LinearLayout field carrying the same number, and bind looks
   * up all ten under separate ids.
   */
  @NonNull
  public final ImageView imageViewColorStyleSelected;

  @NonNull
  public final ImageView imageViewColorStyleSelected1;

  @NonNull
  public final LinearLayout imageViewColorStyleSelected1Layout;

  @NonNull
  public final ImageView imageViewColorStyleSelected2;

  @NonNull
  public final LinearLayout imageViewColorStyleSelected2Layout;

  @NonNull
  public final ImageView imageViewColorStyleSelected3;

  @NonNull
  public final LinearLayout imageViewColorStyleSelected3Layout;

  @NonNull
  public final ImageView imageViewColorStyleSelected4;

  @NonNull
  public final LinearLayout imageViewColorStyleSelected4Layout;

  @NonNull
  public final LinearLayout imageViewColorStyleSelectedLayout;

  @NonNull
  public final ImageView imageViewProp65;

  /**
   * Its type comes from an external SDK package rather than from this app or the platform, so bind
   * expects the view under this id to be exactly that class or a subclass of it.
   */
  @NonNull
  public final KlarnaOSMView klarnaOsmView;

  @NonNull
  public final LinearLayout linearLayoutBrand;

  @NonNull
  public final LinearLayout linearLayoutDescription;

  @NonNull
  public final LinearLayout linearLayoutGuides;

  @NonNull
  public final LinearLayout linearLayoutGuidesParent;

  @NonNull
  public final LinearLayout linearLayoutMessaging;

  @NonNull
  public final LinearLayout linearLayoutReviews;

  @NonNull
  public final LinearLayout linearLayoutShipping;

  @NonNull
  public final LinearLayout linearSize;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final LinearLayout moreButtonLayout;

  @NonNull
  public final TextView noReviewsTextView;

  /**
   * A pager indicator from a third-party library; this class only stores the reference and does
   * not connect it to viewPagerImages, so any link between the two has to be set up by the caller.
   */
  @NonNull
  public final ScrollingPagerIndicator pagerIndicator;

  @NonNull
  public final LinearLayout promosLinearLayout;

  @NonNull
  public final LinearLayout prop65Layout;

  /**
   * recommendationLayout and recommendationLayout2 share one type but come from two ids, so each
   * must be present in the layout for bind to succeed.
   */
  @NonNull
  public final ProductRecommendationsLayout recommendationLayout;

  @NonNull
  public final ProductRecommendationsLayout recommendationLayout2;

  /**
   * This is one of three RecyclerView fields, with reviewsRecyclerView and rvTemplateButtons; bind
   * only finds them and sets no adapter or layout manager, so the caller must supply both before
   * any items show.
   */
  @NonNull
  public final RecyclerView recyclerViewColorStyle;

  @NonNull
  public final RelativeLayout relativeLayoutColorStyleSelected;

  @NonNull
  public final RelativeLayout relativeLayoutPriceQty;

  @NonNull
  public final RelativeLayout relativeLayoutSelectColorStyle;

  @NonNull
  public final LinearLayout reviewTopLayout;

  @NonNull
  public final LinearLayout reviewsLayout;

  @NonNull
  public final RecyclerView reviewsRecyclerView;

  /**
   * A LinearLayout found by the id root below the outer view; it is not the object returned by
   * getRoot, which is the RelativeLayout kept in rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvTemplateButtons;

  /**
   * Holds the binding of a nested layout rather than a plain view; bind finds the container under
   * id saveMore and wraps it with WidgetSaveMoreBinding.bind, so its inner views are reached
   * through this object.
   */
  @NonNull
  public final WidgetSaveMoreBinding saveMore;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ShippingPickerPDP shippingPicker;

  /**
   * The NestedScrollView found under id shopPDPscroll; the mixed-case name is kept exactly as the
   * id spells it.
   */
  @NonNull
  public final NestedScrollView shopPDPscroll;

  @NonNull
  public final RelativeLayout sizeSection;

  /**
   * Filled from the underscored id special_discount_layout.
   */
  @NonNull
  public final LinearLayout specialDiscountLayout;

  /**
   * star1 to star5 are five ImageViews with consecutive suffixes; starCount1 to starCount5 and
   * starProgressBar1 to starProgressBar5 below follow the same numbering, each bound from its own
   * id.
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

  /**
   * Five TextViews, starCount1 to starCount5, each bound from the id that has the same name.
   */
  @NonNull
  public final TextView starCount1;

  @NonNull
  public final TextView starCount2;

  @NonNull
  public final TextView starCount3;

  @NonNull
  public final TextView starCount4;

  @NonNull
  public final TextView starCount5;

  /**
   * Five ProgressBars, starProgressBar1 to starProgressBar5; bind sets no progress or maximum on
   * them, so they start with the values the layout declares.
   */
  @NonNull
  public final ProgressBar starProgressBar1;

  @NonNull
  public final ProgressBar starProgressBar2;

  @NonNull
  public final ProgressBar starProgressBar3;

  @NonNull
  public final ProgressBar starProgressBar4;

  @NonNull
  public final ProgressBar starProgressBar5;

  @NonNull
  public final TextView textSizeName;

  @NonNull
  public final TextView textViewBrand;

  @NonNull
  public final TextView textViewBrandBy;

  @NonNull
  public final TextView textViewColorStyleLabel;

  @NonNull
  public final TextView textViewColorStyleLabelName;

  @NonNull
  public final TextView textViewColorStyleOptions;

  @NonNull
  public final TextView textViewColorStyleSelectedLabel;

  @NonNull
  public final TextView textViewColorStyleSelectedLabelName;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewDescriptionReadMore;

  @NonNull
  public final TextView textViewGuides;

  @NonNull
  public final TextView textViewItemNumber;

  @NonNull
  public final TextView textViewMessaging;

  @NonNull
  public final TextView textViewMessagingDetails;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNumberOfRatings;

  @NonNull
  public final TextView textViewOldPrice;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewPromo1;

  @NonNull
  public final TextView textViewProp65;

  @NonNull
  public final TextView textViewQtyError;

  @NonNull
  public final TextView textViewQtyLabel;

  @NonNull
  public final TextView textViewRating;

  @NonNull
  public final TextView textViewShipping;

  @NonNull
  public final TextView textViewWriteReview;

  @NonNull
  public final TextView textViewZoom;

  /**
   * Filled from the underscored id txt_top.
   */
  @NonNull
  public final TextView txtTop;

  /**
   * viewLine1 to viewLine4 are typed only as View, so bind accepts any view class under these ids
   * and callers get just the base View API.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  @NonNull
  public final View viewLine4;

  /**
   * A ViewPager from the androidx viewpager library; no adapter is attached here, and
   * pagerIndicator is not bound to it by this class.
   */
  @NonNull
  public final ViewPager viewPagerImages;

  @NonNull
  public final FancyButton writeReviewButton;

  /**
   * Only assigns each argument to the field of the same name and checks nothing itself; the
   * non-null guarantee depends entirely on bind having done every lookup before calling it.
   */
  private FragmentShopPdpBinding(@NonNull RelativeLayout rootView,
      @NonNull MenuItemLayout allReviewsMenu, @NonNull TextView badgeFinalSale,
      @NonNull LinearLayout btnDiscntApply, @NonNull FancyButton buttonAddToMyBag,
      @NonNull TextView buttonColorStyle, @NonNull FancyButton buttonOrderASwatch,
      @NonNull Button buttonShare, @NonNull CheckBox checkBoxDescription,
      @NonNull CheckBox checkBoxGuides, @NonNull CheckBox checkBoxQty,
      @NonNull CheckBox checkBoxReviews, @NonNull CheckBox checkBoxShipping,
      @NonNull LinearLayout checkboxLinLayout, @NonNull RelativeLayout colorNameLayout,
      @NonNull TextView discountApply, @NonNull TextView discountMessage,
      @NonNull TextView discountTextView, @NonNull FancyButton floatadd,
      @NonNull RelativeLayout floattop, @NonNull TextView headerSize,
      @NonNull ImageView imageViewColorStyleSelected, @NonNull ImageView imageViewColorStyleSelected1,
      @NonNull LinearLayout imageViewColorStyleSelected1Layout,
      @NonNull ImageView imageViewColorStyleSelected2,
      @NonNull LinearLayout imageViewColorStyleSelected2Layout,
      @NonNull ImageView imageViewColorStyleSelected3,
      @NonNull LinearLayout imageViewColorStyleSelected3Layout,
      @NonNull ImageView imageViewColorStyleSelected4,
      @NonNull LinearLayout imageViewColorStyleSelected4Layout,
      @NonNull LinearLayout imageViewColorStyleSelectedLayout, @NonNull ImageView imageViewProp65,
      @NonNull KlarnaOSMView klarnaOsmView, @NonNull LinearLayout linearLayoutBrand,
      @NonNull LinearLayout linearLayoutDescription, @NonNull LinearLayout linearLayoutGuides,
      @NonNull LinearLayout linearLayoutGuidesParent, @NonNull LinearLayout linearLayoutMessaging,
      @NonNull LinearLayout linearLayoutReviews, @NonNull LinearLayout linearLayoutShipping,
      @NonNull LinearLayout linearSize, @NonNull TextView moreButton,
      @NonNull LinearLayout moreButtonLayout, @NonNull TextView noReviewsTextView,
      @NonNull ScrollingPagerIndicator pagerIndicator, @NonNull LinearLayout promosLinearLayout,
      @NonNull LinearLayout prop65Layout, @NonNull ProductRecommendationsLayout recommendationLayout,
      @NonNull ProductRecommendationsLayout recommendationLayout2,
      @NonNull RecyclerView recyclerViewColorStyle,
      @NonNull RelativeLayout relativeLayoutColorStyleSelected,
      @NonNull RelativeLayout relativeLayoutPriceQty,
      @NonNull RelativeLayout relativeLayoutSelectColorStyle,
      @NonNull LinearLayout reviewTopLayout, @NonNull LinearLayout reviewsLayout,
      @NonNull RecyclerView reviewsRecyclerView, @NonNull LinearLayout root,
      @NonNull RecyclerView rvTemplateButtons, @NonNull WidgetSaveMoreBinding saveMore,
      @NonNull ImageView share, @NonNull ShippingPickerPDP shippingPicker,
      @NonNull NestedScrollView shopPDPscroll, @NonNull RelativeLayout sizeSection,
      @NonNull LinearLayout specialDiscountLayout, @NonNull ImageView star1,
      @NonNull ImageView star2, @NonNull ImageView star3, @NonNull ImageView star4,
      @NonNull ImageView star5, @NonNull TextView starCount1, @NonNull TextView starCount2,
      @NonNull TextView starCount3, @NonNull TextView starCount4, @NonNull TextView starCount5,
      @NonNull ProgressBar starProgressBar1, @NonNull ProgressBar starProgressBar2,
      @NonNull ProgressBar starProgressBar3, @NonNull ProgressBar starProgressBar4,
      @NonNull ProgressBar starProgressBar5, @NonNull TextView textSizeName,
      @NonNull TextView textViewBrand, @NonNull TextView textViewBrandBy,
      @NonNull TextView textViewColorStyleLabel, @NonNull TextView textViewColorStyleLabelName,
      @NonNull TextView textViewColorStyleOptions,
      @NonNull TextView textViewColorStyleSelectedLabel,
      @NonNull TextView textViewColorStyleSelectedLabelName, @NonNull TextView textViewDescription,
      @NonNull TextView textViewDescriptionReadMore, @NonNull TextView textViewGuides,
      @NonNull TextView textViewItemNumber, @NonNull TextView textViewMessaging,
      @NonNull TextView textViewMessagingDetails, @NonNull TextView textViewName,
      @NonNull TextView textViewNumberOfRatings, @NonNull TextView textViewOldPrice,
      @NonNull TextView textViewPrice, @NonNull TextView textViewPromo1,
      @NonNull TextView textViewProp65, @NonNull TextView textViewQtyError,
      @NonNull TextView textViewQtyLabel, @NonNull TextView textViewRating,
      @NonNull TextView textViewShipping, @NonNull TextView textViewWriteReview,
      @NonNull TextView textViewZoom, @NonNull TextView txtTop, @NonNull View viewLine1,
      @NonNull View viewLine2, @NonNull View viewLine3, @NonNull View viewLine4,
      @NonNull ViewPager viewPagerImages, @NonNull FancyButton writeReviewButton) {
    // Each assignment is independent of the others, so their order has no effect; what matters is
    // that every final field is assigned exactly once, as the Java compiler requires.
    this.rootView = rootView;
    this.allReviewsMenu = allReviewsMenu;
    this.badgeFinalSale = badgeFinalSale;
    this.btnDiscntApply = btnDiscntApply;
    this.buttonAddToMyBag = buttonAddToMyBag;
    this.buttonColorStyle = buttonColorStyle;
    this.buttonOrderASwatch = buttonOrderASwatch;
    this.buttonShare = buttonShare;
    this.checkBoxDescription = checkBoxDescription;
    this.checkBoxGuides = checkBoxGuides;
    this.checkBoxQty = checkBoxQty;
    this.checkBoxReviews = checkBoxReviews;
    this.checkBoxShipping = checkBoxShipping;
    this.checkboxLinLayout = checkboxLinLayout;
    this.colorNameLayout = colorNameLayout;
    this.discountApply = discountApply;
    this.discountMessage = discountMessage;
    this.discountTextView = discountTextView;
    this.floatadd = floatadd;
    this.floattop = floattop;
    this.headerSize = headerSize;
    this.imageViewColorStyleSelected = imageViewColorStyleSelected;
    this.imageViewColorStyleSelected1 = imageViewColorStyleSelected1;
    this.imageViewColorStyleSelected1Layout = imageViewColorStyleSelected1Layout;
    this.imageViewColorStyleSelected2 = imageViewColorStyleSelected2;
    this.imageViewColorStyleSelected2Layout = imageViewColorStyleSelected2Layout;
    this.imageViewColorStyleSelected3 = imageViewColorStyleSelected3;
    this.imageViewColorStyleSelected3Layout = imageViewColorStyleSelected3Layout;
    this.imageViewColorStyleSelected4 = imageViewColorStyleSelected4;
    this.imageViewColorStyleSelected4Layout = imageViewColorStyleSelected4Layout;
    this.imageViewColorStyleSelectedLayout = imageViewColorStyleSelectedLayout;
    this.imageViewProp65 = imageViewProp65;
    this.klarnaOsmView = klarnaOsmView;
    this.linearLayoutBrand = linearLayoutBrand;
    this.linearLayoutDescription = linearLayoutDescription;
    this.linearLayoutGuides = linearLayoutGuides;
    this.linearLayoutGuidesParent = linearLayoutGuidesParent;
    this.linearLayoutMessaging = linearLayoutMessaging;
    this.linearLayoutReviews = linearLayoutReviews;
    this.linearLayoutShipping = linearLayoutShipping;
    this.linearSize = linearSize;
    this.moreButton = moreButton;
    this.moreButtonLayout = moreButtonLayout;
    this.noReviewsTextView = noReviewsTextView;
    this.pagerIndicator = pagerIndicator;
    this.promosLinearLayout = promosLinearLayout;
    this.prop65Layout = prop65Layout;
    this.recommendationLayout = recommendationLayout;
    this.recommendationLayout2 = recommendationLayout2;
    this.recyclerViewColorStyle = recyclerViewColorStyle;
    this.relativeLayoutColorStyleSelected = relativeLayoutColorStyleSelected;
    this.relativeLayoutPriceQty = relativeLayoutPriceQty;
    this.relativeLayoutSelectColorStyle = relativeLayoutSelectColorStyle;
    this.reviewTopLayout = reviewTopLayout;
    this.reviewsLayout = reviewsLayout;
    this.reviewsRecyclerView = reviewsRecyclerView;
    // Stores the inner LinearLayout found by id root; the outer view was already stored in
    // rootView two fields above, and the two must not be swapped.
    this.root = root;
    this.rvTemplateButtons = rvTemplateButtons;
    // Receives the nested binding object that bind built, not the raw container view found under
    // id saveMore.
    this.saveMore = saveMore;
    this.share = share;
    this.shippingPicker = shippingPicker;
    this.shopPDPscroll = shopPDPscroll;
    this.sizeSection = sizeSection;
    this.specialDiscountLayout = specialDiscountLayout;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.starCount1 = starCount1;
    this.starCount2 = starCount2;
    this.starCount3 = starCount3;
    this.starCount4 = starCount4;
    this.starCount5 = starCount5;
    this.starProgressBar1 = starProgressBar1;
    this.starProgressBar2 = starProgressBar2;
    this.starProgressBar3 = starProgressBar3;
    this.starProgressBar4 = starProgressBar4;
    this.starProgressBar5 = starProgressBar5;
    this.textSizeName = textSizeName;
    this.textViewBrand = textViewBrand;
    this.textViewBrandBy = textViewBrandBy;
    this.textViewColorStyleLabel = textViewColorStyleLabel;
    this.textViewColorStyleLabelName = textViewColorStyleLabelName;
    this.textViewColorStyleOptions = textViewColorStyleOptions;
    this.textViewColorStyleSelectedLabel = textViewColorStyleSelectedLabel;
    this.textViewColorStyleSelectedLabelName = textViewColorStyleSelectedLabelName;
    this.textViewDescription = textViewDescription;
    this.textViewDescriptionReadMore = textViewDescriptionReadMore;
    this.textViewGuides = textViewGuides;
    this.textViewItemNumber = textViewItemNumber;
    this.textViewMessaging = textViewMessaging;
    this.textViewMessagingDetails = textViewMessagingDetails;
    this.textViewName = textViewName;
    this.textViewNumberOfRatings = textViewNumberOfRatings;
    this.textViewOldPrice = textViewOldPrice;
    this.textViewPrice = textViewPrice;
    this.textViewPromo1 = textViewPromo1;
    this.textViewProp65 = textViewProp65;
    this.textViewQtyError = textViewQtyError;
    this.textViewQtyLabel = textViewQtyLabel;
    this.textViewRating = textViewRating;
    this.textViewShipping = textViewShipping;
    this.textViewWriteReview = textViewWriteReview;
    this.textViewZoom = textViewZoom;
    this.txtTop = txtTop;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
    this.viewLine4 = viewLine4;
    this.viewPagerImages = viewPagerImages;
    this.writeReviewButton = writeReviewButton;
  }

  /**
   * Narrows the return type of the ViewBinding interface method from View to RelativeLayout, so
   * callers can use RelativeLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attaching; the caller gets a detached tree and
   * must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentShopPdpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container from which to build layout parameters, so
    // layout attributes on the root element of the layout file are not applied until the root is
    // added to a parent that provides them.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout resource and binds it; when attachToParent is true the parent argument
   * must be non-null, because it is dereferenced to add the new root.
   */
  @NonNull
  public static FragmentShopPdpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the root of the layout itself rather than the parent,
    // while a non-null parent still lets the inflater build matching layout parameters for that
    // root.
    View root = inflater.inflate(R.layout.fragment_shop_pdp, parent, false);
    // Attaching is done here by hand, after inflating with false, so that root always refers to
    // the inflated layout whichever value attachToParent has.
    if (attachToParent) {
      // addView places the root at the end of the parent's children, using the layout parameters
      // that inflate attached when a parent was given.
      parent.addView(root);
    }
    // bind runs after any attach, so if a lookup fails and bind throws, the view has already been
    // added to parent and stays there.
    return bind(root);
  }

  /**
   * Checks a view tree against the layout's ids and returns a binding only if every one resolves;
   * it can also be called on a tree that was inflated elsewhere, as long as the tree holds the
   * same ids. Each call repeats every search, so callers should keep the returned object rather
   * than binding again.
   */
  @NonNull
  public static FragmentShopPdpBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Any lookup that returns null breaks out of this labelled block, skipping the constructor
    // call at its end and landing on the throw below with id still set to the failed lookup.
    missingId: {
      // findChildViewById searches the descendants of rootView and returns the first match in
      // child order, so rootView itself is never matched and, if an id appears twice, the first
      // copy found in that order is the one bound.
      id = R.id.allReviewsMenu;
      // The generic return is cast to the declared local type on assignment, so a view found under
      // this id but of a different class throws ClassCastException here instead of taking the
      // missing-view path.
      MenuItemLayout allReviewsMenu = ViewBindings.findChildViewById(rootView, id);
      if (allReviewsMenu == null) {
        break missingId;
      }

      id = R.id.badgeFinalSale;
      TextView badgeFinalSale = ViewBindings.findChildViewById(rootView, id);
      if (badgeFinalSale == null) {
        break missingId;
      }

      // The lookup uses the underscored id while the local and field use the camel-case name;
      // renaming the id in the layout changes the R.id constant this line needs.
      id = R.id.btn_discnt_apply;
      LinearLayout btnDiscntApply = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscntApply == null) {
        break missingId;
      }

      id = R.id.buttonAddToMyBag;
      FancyButton buttonAddToMyBag = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddToMyBag == null) {
        break missingId;
      }

      id = R.id.buttonColorStyle;
      TextView buttonColorStyle = ViewBindings.findChildViewById(rootView, id);
      if (buttonColorStyle == null) {
        break missingId;
      }

      id = R.id.buttonOrderASwatch;
      FancyButton buttonOrderASwatch = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderASwatch == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      Button buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.checkBoxDescription;
      CheckBox checkBoxDescription = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDescription == null) {
        break missingId;
      }

      id = R.id.checkBoxGuides;
      CheckBox checkBoxGuides = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxGuides == null) {
        break missingId;
      }

      id = R.id.checkBoxQty;
      CheckBox checkBoxQty = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxQty == null) {
        break missingId;
      }

      id = R.id.checkBoxReviews;
      CheckBox checkBoxReviews = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxReviews == null) {
        break missingId;
      }

      id = R.id.checkBoxShipping;
      CheckBox checkBoxShipping = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxShipping == null) {
        break missingId;
      }

      id = R.id.checkboxLinLayout;
      LinearLayout checkboxLinLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLinLayout == null) {
        break missingId;
      }

      id = R.id.colorNameLayout;
      RelativeLayout colorNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorNameLayout == null) {
        break missingId;
      }

      // Underscored ids, like discount_apply here, map to camel-case locals and fields; this also
      // applies to discount_message, header_size, special_discount_layout and txt_top.
      id = R.id.discount_apply;
      TextView discountApply = ViewBindings.findChildViewById(rootView, id);
      if (discountApply == null) {
        break missingId;
      }

      id = R.id.discount_message;
      TextView discountMessage = ViewBindings.findChildViewById(rootView, id);
      if (discountMessage == null) {
        break missingId;
      }

      id = R.id.discountTextView;
      TextView discountTextView = ViewBindings.findChildViewById(rootView, id);
      if (discountTextView == null) {
        break missingId;
      }

      id = R.id.floatadd;
      FancyButton floatadd = ViewBindings.findChildViewById(rootView, id);
      if (floatadd == null) {
        break missingId;
      }

      id = R.id.floattop;
      RelativeLayout floattop = ViewBindings.findChildViewById(rootView, id);
      if (floattop == null) {
        break missingId;
      }

      id = R.id.header_size;
      TextView headerSize = ViewBindings.findChildViewById(rootView, id);
      if (headerSize == null) {
        break missingId;
      }

      // The unnumbered image view is looked up before its four numbered variants, and each
      // numbered view is followed at once by its layout; the order only decides which id is
      // reported when several are missing.
      id = R.id.imageViewColorStyleSelected;
      ImageView imageViewColorStyleSelected = ViewBindings.findChildViewById(rootView, id);
      if (imageViewColorStyleSelected == null) {
        break missingId;
      }

      id = R.id.imageViewColorStyleSelected1;
      ImageView imageViewColorStyleSelected1 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewColorStyleSelected1 == null) {
        break missingId;
      }

      id = R.id.imageViewColorStyleSelected1Layout;
      LinearLayout imageViewColorStyleSelected1Layout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewColorStyleSelected1Layout == null) {
        break missingId;
      }

      id = R.id.imageViewColorStyleSelected2;
      ImageView imageViewColorStyleSelected2 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewColorStyleSelected2 == null) {
        break missingId;
      }

      id = R.id.imageViewColorStyleSelected2Layout;
      LinearLayout imageViewColorStyleSelected2Layout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewColorStyleSelected2Layout == null) {
        break missingId;
      }

      id = R.id.imageViewColorStyleSelected3;
      ImageView imageViewColorStyleSelected3 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewColorStyleSelected3 == null) {
        break missingId;
      }

      id = R.id.imageViewColorStyleSelected3Layout;
      LinearLayout imageViewColorStyleSelected3Layout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewColorStyleSelected3Layout == null) {
        break missingId;
      }

      id = R.id.imageViewColorStyleSelected4;
      ImageView imageViewColorStyleSelected4 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewColorStyleSelected4 == null) {
        break missingId;
      }

      id = R.id.imageViewColorStyleSelected4Layout;
      LinearLayout imageViewColorStyleSelected4Layout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewColorStyleSelected4Layout == null) {
        break missingId;
      }

      id = R.id.imageViewColorStyleSelectedLayout;
      LinearLayout imageViewColorStyleSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewColorStyleSelectedLayout == null) {
        break missingId;
      }

      id = R.id.imageViewProp65;
      ImageView imageViewProp65 = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProp65 == null) {
        break missingId;
      }

      id = R.id.klarnaOsmView;
      KlarnaOSMView klarnaOsmView = ViewBindings.findChildViewById(rootView, id);
      if (klarnaOsmView == null) {
        break missingId;
      }

      id = R.id.linearLayoutBrand;
      LinearLayout linearLayoutBrand = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBrand == null) {
        break missingId;
      }

      id = R.id.linearLayoutDescription;
      LinearLayout linearLayoutDescription = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDescription == null) {
        break missingId;
      }

      id = R.id.linearLayoutGuides;
      LinearLayout linearLayoutGuides = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutGuides == null) {
        break missingId;
      }

      id = R.id.linearLayoutGuidesParent;
      LinearLayout linearLayoutGuidesParent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutGuidesParent == null) {
        break missingId;
      }

      id = R.id.linearLayoutMessaging;
      LinearLayout linearLayoutMessaging = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMessaging == null) {
        break missingId;
      }

      id = R.id.linearLayoutReviews;
      LinearLayout linearLayoutReviews = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutReviews == null) {
        break missingId;
      }

      id = R.id.linearLayoutShipping;
      LinearLayout linearLayoutShipping = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutShipping == null) {
        break missingId;
      }

      id = R.id.linearSize;
      LinearLayout linearSize = ViewBindings.findChildViewById(rootView, id);
      if (linearSize == null) {
        break missingId;
      }

      id = R.id.moreButton;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.moreButtonLayout;
      LinearLayout moreButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (moreButtonLayout == null) {
        break missingId;
      }

      id = R.id.noReviewsTextView;
      TextView noReviewsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noReviewsTextView == null) {
        break missingId;
      }

      id = R.id.pagerIndicator;
      ScrollingPagerIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.promosLinearLayout;
      LinearLayout promosLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (promosLinearLayout == null) {
        break missingId;
      }

      id = R.id.prop65Layout;
      LinearLayout prop65Layout = ViewBindings.findChildViewById(rootView, id);
      if (prop65Layout == null) {
        break missingId;
      }

      id = R.id.recommendationLayout;
      ProductRecommendationsLayout recommendationLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendationLayout == null) {
        break missingId;
      }

      id = R.id.recommendationLayout2;
      ProductRecommendationsLayout recommendationLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (recommendationLayout2 == null) {
        break missingId;
      }

      id = R.id.recyclerViewColorStyle;
      RecyclerView recyclerViewColorStyle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewColorStyle == null) {
        break missingId;
      }

      id = R.id.relativeLayoutColorStyleSelected;
      RelativeLayout relativeLayoutColorStyleSelected = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutColorStyleSelected == null) {
        break missingId;
      }

      id = R.id.relativeLayoutPriceQty;
      RelativeLayout relativeLayoutPriceQty = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutPriceQty == null) {
        break missingId;
      }

      id = R.id.relativeLayoutSelectColorStyle;
      RelativeLayout relativeLayoutSelectColorStyle = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSelectColorStyle == null) {
        break missingId;
      }

      id = R.id.reviewTopLayout;
      LinearLayout reviewTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewTopLayout == null) {
        break missingId;
      }

      id = R.id.reviewsLayout;
      LinearLayout reviewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewsLayout == null) {
        break missingId;
      }

      id = R.id.reviewsRecyclerView;
      RecyclerView reviewsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reviewsRecyclerView == null) {
        break missingId;
      }

      // This id is root, which gives a local named root; it is unrelated to the rootView
      // parameter, which is the tree being searched.
      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.rvTemplateButtons;
      RecyclerView rvTemplateButtons = ViewBindings.findChildViewById(rootView, id);
      if (rvTemplateButtons == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view class is accepted under this id; its inner
      // structure is checked only by the nested bind call that follows.
      id = R.id.saveMore;
      View saveMore = ViewBindings.findChildViewById(rootView, id);
      if (saveMore == null) {
        break missingId;
      }
      // Whatever WidgetSaveMoreBinding.bind throws passes out of this method unchanged, because
      // nothing here catches it; a failure inside the nested layout therefore does not go through
      // the missingId block.
      WidgetSaveMoreBinding binding_saveMore = WidgetSaveMoreBinding.bind(saveMore);

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.shippingPicker;
      ShippingPickerPDP shippingPicker = ViewBindings.findChildViewById(rootView, id);
      if (shippingPicker == null) {
        break missingId;
      }

      id = R.id.shopPDPscroll;
      NestedScrollView shopPDPscroll = ViewBindings.findChildViewById(rootView, id);
      if (shopPDPscroll == null) {
        break missingId;
      }

      id = R.id.sizeSection;
      RelativeLayout sizeSection = ViewBindings.findChildViewById(rootView, id);
      if (sizeSection == null) {
        break missingId;
      }

      id = R.id.special_discount_layout;
      LinearLayout specialDiscountLayout = ViewBindings.findChildViewById(rootView, id);
      if (specialDiscountLayout == null) {
        break missingId;
      }

      // The star lookups run in numeric order, so if star2 and star4 are both absent the exception
      // names star2, the first one reached.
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

      id = R.id.starCount1;
      TextView starCount1 = ViewBindings.findChildViewById(rootView, id);
      if (starCount1 == null) {
        break missingId;
      }

      id = R.id.starCount2;
      TextView starCount2 = ViewBindings.findChildViewById(rootView, id);
      if (starCount2 == null) {
        break missingId;
      }

      id = R.id.starCount3;
      TextView starCount3 = ViewBindings.findChildViewById(rootView, id);
      if (starCount3 == null) {
        break missingId;
      }

      id = R.id.starCount4;
      TextView starCount4 = ViewBindings.findChildViewById(rootView, id);
      if (starCount4 == null) {
        break missingId;
      }

      id = R.id.starCount5;
      TextView starCount5 = ViewBindings.findChildViewById(rootView, id);
      if (starCount5 == null) {
        break missingId;
      }

      id = R.id.starProgressBar1;
      ProgressBar starProgressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (starProgressBar1 == null) {
        break missingId;
      }

      id = R.id.starProgressBar2;
      ProgressBar starProgressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (starProgressBar2 == null) {
        break missingId;
      }

      id = R.id.starProgressBar3;
      ProgressBar starProgressBar3 = ViewBindings.findChildViewById(rootView, id);
      if (starProgressBar3 == null) {
        break missingId;
      }

      id = R.id.starProgressBar4;
      ProgressBar starProgressBar4 = ViewBindings.findChildViewById(rootView, id);
      if (starProgressBar4 == null) {
        break missingId;
      }

      id = R.id.starProgressBar5;
      ProgressBar starProgressBar5 = ViewBindings.findChildViewById(rootView, id);
      if (starProgressBar5 == null) {
        break missingId;
      }

      id = R.id.textSizeName;
      TextView textSizeName = ViewBindings.findChildViewById(rootView, id);
      if (textSizeName == null) {
        break missingId;
      }

      id = R.id.textViewBrand;
      TextView textViewBrand = ViewBindings.findChildViewById(rootView, id);
      if (textViewBrand == null) {
        break missingId;
      }

      id = R.id.textViewBrandBy;
      TextView textViewBrandBy = ViewBindings.findChildViewById(rootView, id);
      if (textViewBrandBy == null) {
        break missingId;
      }

      id = R.id.textViewColorStyleLabel;
      TextView textViewColorStyleLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewColorStyleLabel == null) {
        break missingId;
      }

      id = R.id.textViewColorStyleLabelName;
      TextView textViewColorStyleLabelName = ViewBindings.findChildViewById(rootView, id);
      if (textViewColorStyleLabelName == null) {
        break missingId;
      }

      id = R.id.textViewColorStyleOptions;
      TextView textViewColorStyleOptions = ViewBindings.findChildViewById(rootView, id);
      if (textViewColorStyleOptions == null) {
        break missingId;
      }

      id = R.id.textViewColorStyleSelectedLabel;
      TextView textViewColorStyleSelectedLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewColorStyleSelectedLabel == null) {
        break missingId;
      }

      id = R.id.textViewColorStyleSelectedLabelName;
      TextView textViewColorStyleSelectedLabelName = ViewBindings.findChildViewById(rootView, id);
      if (textViewColorStyleSelectedLabelName == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewDescriptionReadMore;
      TextView textViewDescriptionReadMore = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescriptionReadMore == null) {
        break missingId;
      }

      id = R.id.textViewGuides;
      TextView textViewGuides = ViewBindings.findChildViewById(rootView, id);
      if (textViewGuides == null) {
        break missingId;
      }

      id = R.id.textViewItemNumber;
      TextView textViewItemNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemNumber == null) {
        break missingId;
      }

      id = R.id.textViewMessaging;
      TextView textViewMessaging = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessaging == null) {
        break missingId;
      }

      id = R.id.textViewMessagingDetails;
      TextView textViewMessagingDetails = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessagingDetails == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewNumberOfRatings;
      TextView textViewNumberOfRatings = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberOfRatings == null) {
        break missingId;
      }

      id = R.id.textViewOldPrice;
      TextView textViewOldPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewOldPrice == null) {
        break missingId;
      }

      id = R.id.textViewPrice;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.textViewPromo1;
      TextView textViewPromo1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPromo1 == null) {
        break missingId;
      }

      id = R.id.textViewProp65;
      TextView textViewProp65 = ViewBindings.findChildViewById(rootView, id);
      if (textViewProp65 == null) {
        break missingId;
      }

      id = R.id.textViewQtyError;
      TextView textViewQtyError = ViewBindings.findChildViewById(rootView, id);
      if (textViewQtyError == null) {
        break missingId;
      }

      id = R.id.textViewQtyLabel;
      TextView textViewQtyLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewQtyLabel == null) {
        break missingId;
      }

      id = R.id.textViewRating;
      TextView textViewRating = ViewBindings.findChildViewById(rootView, id);
      if (textViewRating == null) {
        break missingId;
      }

      id = R.id.textViewShipping;
      TextView textViewShipping = ViewBindings.findChildViewById(rootView, id);
      if (textViewShipping == null) {
        break missingId;
      }

      id = R.id.textViewWriteReview;
      TextView textViewWriteReview = ViewBindings.findChildViewById(rootView, id);
      if (textViewWriteReview == null) {
        break missingId;
      }

      id = R.id.textViewZoom;
      TextView textViewZoom = ViewBindings.findChildViewById(rootView, id);
      if (textViewZoom == null) {
        break missingId;
      }

      id = R.id.txt_top;
      TextView txtTop = ViewBindings.findChildViewById(rootView, id);
      if (txtTop == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.viewLine3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      id = R.id.viewLine4;
      View viewLine4 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine4 == null) {
        break missingId;
      }

      // viewPagerImages and writeReviewButton are the last two ids checked; a missing view here is
      // found only after all the earlier lookups have succeeded.
      id = R.id.viewPagerImages;
      ViewPager viewPagerImages = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerImages == null) {
        break missingId;
      }

      id = R.id.writeReviewButton;
      FancyButton writeReviewButton = ViewBindings.findChildViewById(rootView, id);
      if (writeReviewButton == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded; the cast assumes the outer view is a
      // RelativeLayout and throws ClassCastException otherwise, after all the searches have
      // already run, and binding_saveMore takes the saveMore slot.
      return new FragmentShopPdpBinding((RelativeLayout) rootView, allReviewsMenu, badgeFinalSale,
          btnDiscntApply, buttonAddToMyBag, buttonColorStyle, buttonOrderASwatch, buttonShare,
          checkBoxDescription, checkBoxGuides, checkBoxQty, checkBoxReviews, checkBoxShipping,
          checkboxLinLayout, colorNameLayout, discountApply, discountMessage, discountTextView,
          floatadd, floattop, headerSize, imageViewColorStyleSelected, imageViewColorStyleSelected1,
          imageViewColorStyleSelected1Layout, imageViewColorStyleSelected2,
          imageViewColorStyleSelected2Layout, imageViewColorStyleSelected3,
          imageViewColorStyleSelected3Layout, imageViewColorStyleSelected4,
          imageViewColorStyleSelected4Layout, imageViewColorStyleSelectedLayout, imageViewProp65,
          klarnaOsmView, linearLayoutBrand, linearLayoutDescription, linearLayoutGuides,
          linearLayoutGuidesParent, linearLayoutMessaging, linearLayoutReviews,
          linearLayoutShipping, linearSize, moreButton, moreButtonLayout, noReviewsTextView,
          pagerIndicator, promosLinearLayout, prop65Layout, recommendationLayout,
          recommendationLayout2, recyclerViewColorStyle, relativeLayoutColorStyleSelected,
          relativeLayoutPriceQty, relativeLayoutSelectColorStyle, reviewTopLayout, reviewsLayout,
          reviewsRecyclerView, root, rvTemplateButtons, binding_saveMore, share, shippingPicker,
          shopPDPscroll, sizeSection, specialDiscountLayout, star1, star2, star3, star4, star5,
          starCount1, starCount2, starCount3, starCount4, starCount5, starProgressBar1,
          starProgressBar2, starProgressBar3, starProgressBar4, starProgressBar5, textSizeName,
          textViewBrand, textViewBrandBy, textViewColorStyleLabel, textViewColorStyleLabelName,
          textViewColorStyleOptions, textViewColorStyleSelectedLabel,
          textViewColorStyleSelectedLabelName, textViewDescription, textViewDescriptionReadMore,
          textViewGuides, textViewItemNumber, textViewMessaging, textViewMessagingDetails,
          textViewName, textViewNumberOfRatings, textViewOldPrice, textViewPrice, textViewPromo1,
          textViewProp65, textViewQtyError, textViewQtyLabel, textViewRating, textViewShipping,
          textViewWriteReview, textViewZoom, txtTop, viewLine1, viewLine2, viewLine3, viewLine4,
          viewPagerImages, writeReviewButton);
    }
    // id holds the lookup that failed, since each lookup assigns it before searching;
    // getResourceName turns it into the full name in package:type/entry form, so a missing
    // floatadd is reported by its resource name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the block stops at the first null; fixing
    // that one and retrying may reveal the next missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
