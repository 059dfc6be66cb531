/*
 * Turns an inflated R.layout.fragment_home view tree into one object whose final fields point at
 * its named child views, so callers can reach them without their own ID lookups. Control runs from
 * either inflate overload into bind, which looks up each child in a fixed order and then hands the
 * results to the private constructor. bind either returns a fully populated binding or throws, so
 * a binding never holds a null view. The root itself is a SwipeRefreshLayout and is exposed both
 * through getRoot and through the swipeRefreshLayout field. Instances keep no other state and
 * never change their references after construction.
 */
package com.obreria.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.R;
import com.obreria.android.custom.ProductRecommendationsLayout;

/**
 * Implements ViewBinding so shared code can ask any binding for its root through getRoot without
 * knowing this concrete type; the public fields below are the part specific to this layout.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind stores the same object here and in
   * swipeRefreshLayout, so both names reach one view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final Button buttonLogIn;

  @NonNull
  public final Button buttonSeeAll;

  @NonNull
  public final Button buttonSignIn;

  @NonNull
  public final TextView carousel2BannerHeader;

  @NonNull
  public final LinearLayout carousel2Layout;

  @NonNull
  public final RecyclerView carousel2RecyclerView;

  @NonNull
  public final TextView carousel3BannerHeader;

  @NonNull
  public final LinearLayout carousel3Layout;

  @NonNull
  public final RecyclerView carousel3RecyclerView;

  @NonNull
  public final LinearLayout couponBanner;

  @NonNull
  public final TextView couponBannerBody;

  @NonNull
  public final TextView couponBannerCTA;

  @NonNull
  public final TextView couponBannerHeader;

  /**
   * Typed as plain View, so only View methods such as visibility or background changes are
   * available on it without a cast; couponBannerInnerBorder2 is declared the same way.
   */
  @NonNull
  public final View couponBannerInnerBorder1;

  @NonNull
  public final View couponBannerInnerBorder2;

  @NonNull
  public final LinearLayout couponBannerLayout;

  @NonNull
  public final TextView couponBannerTitle;

  @NonNull
  public final TextView couponType;

  @NonNull
  public final LinearLayout home2x1Layout;

  @NonNull
  public final CardView homeLargeBannerCardView;

  @NonNull
  public final ImageView imageView10;

  @NonNull
  public final ImageView imageViewWelcome;

  @NonNull
  public final LinearLayout linearLayoutBanners;

  @NonNull
  public final LinearLayout linearLayoutGeolocationBanner;

  @NonNull
  public final LinearLayout linearLayoutShippingBanner;

  @NonNull
  public final LinearLayout linearLayoutSmallBanner1;

  @NonNull
  public final LinearLayout linearLayoutSmallBanner2;

  @NonNull
  public final LinearLayout linearLayoutSmallBanner3;

  @NonNull
  public final LinearLayout linearLayoutSmallBanner4;

  @NonNull
  public final LinearLayout linearLayoutSmiles;

  @NonNull
  public final ProductRecommendationsLayout recommendationLayout;

  @NonNull
  public final ProductRecommendationsLayout recommendationLayout2;

  @NonNull
  public final RecyclerView recyclerViewDepartments;

  @NonNull
  public final LinearLayout relativeLayoutMyStore;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FrameLayout searchBarLayout;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView smilesDashboardLink;

  @NonNull
  public final ImageView smilesRewardCount;

  /**
   * Not found by ID like the other fields: bind casts the root view itself into it, so it is the
   * same instance as rootView and needs no matching child ID in the layout.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabLayoutDots;

  @NonNull
  public final TextView textViewMyStoreHours;

  @NonNull
  public final TextView textViewMyStoreName;

  @NonNull
  public final TextView textViewShopDepartments;

  @NonNull
  public final TextView textViewSmiles;

  @NonNull
  public final TextView textViewWelcome;

  @NonNull
  public final TextView twoByOneBody1;

  @NonNull
  public final TextView twoByOneBody2;

  @NonNull
  public final TextView twoByOneHeader1;

  @NonNull
  public final TextView twoByOneHeader2;

  @NonNull
  public final LinearLayout twoByOneLayout1;

  @NonNull
  public final LinearLayout twoByOneLayout2;

  @NonNull
  public final TextView twoByOneTitleText;

  @NonNull
  public final ViewPager viewPagerBanners;

  private FragmentHomeBinding(@NonNull SwipeRefreshLayout rootView, @NonNull ImageView arrow,
      @NonNull Button buttonLogIn, @NonNull Button buttonSeeAll, @NonNull Button buttonSignIn,
      @NonNull TextView carousel2BannerHeader, @NonNull LinearLayout carousel2Layout,
      @NonNull RecyclerView carousel2RecyclerView, @NonNull TextView carousel3BannerHeader,
      @NonNull LinearLayout carousel3Layout, @NonNull RecyclerView carousel3RecyclerView,
      @NonNull LinearLayout couponBanner, @NonNull TextView couponBannerBody,
      @NonNull TextView couponBannerCTA, @NonNull TextView couponBannerHeader,
      @NonNull View couponBannerInnerBorder1, @NonNull View couponBannerInnerBorder2,
      @NonNull LinearLayout couponBannerLayout, @NonNull TextView couponBannerTitle,
      @NonNull TextView couponType, @NonNull LinearLayout home2x1Layout,
      @NonNull CardView homeLargeBannerCardView, @NonNull ImageView imageView10,
      @NonNull ImageView imageViewWelcome, @NonNull LinearLayout linearLayoutBanners,
      @NonNull LinearLayout linearLayoutGeolocationBanner,
      @NonNull LinearLayout linearLayoutShippingBanner,
      @NonNull LinearLayout linearLayoutSmallBanner1,
      @NonNull LinearLayout linearLayoutSmallBanner2,
      @NonNull LinearLayout linearLayoutSmallBanner3,
      @NonNull LinearLayout linearLayoutSmallBanner4, @NonNull LinearLayout linearLayoutSmiles,
      @NonNull ProductRecommendationsLayout recommendationLayout,
      @NonNull ProductRecommendationsLayout recommendationLayout2,
      @NonNull RecyclerView recyclerViewDepartments,
      @NonNull LinearLayout relativeLayoutMyStore, @NonNull NestedScrollView scrollView,
      @NonNull FrameLayout searchBarLayout, @NonNull EditText searchInput,
      @NonNull TextView smilesDashboardLink, @NonNull ImageView smilesRewardCount,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TabLayout tabLayoutDots,
      @NonNull TextView textViewMyStoreHours, @NonNull TextView textViewMyStoreName,
      @NonNull TextView textViewShopDepartments, @NonNull TextView textViewSmiles,
      @NonNull TextView textViewWelcome, @NonNull TextView twoByOneBody1,
      @NonNull TextView twoByOneBody2, @NonNull TextView twoByOneHeader1,
      @NonNull TextView twoByOneHeader2, @NonNull LinearLayout twoByOneLayout1,
      @NonNull LinearLayout twoByOneLayout2, @NonNull TextView twoByOneTitleText,
      @NonNull ViewPager viewPagerBanners) {
    // Each argument goes into the field of the same name; the field list and the parameter list
    // must stay in step when a view is added or removed.
    this.rootView = rootView;
    this.arrow = arrow;
    this.buttonLogIn = buttonLogIn;
    this.buttonSeeAll = buttonSeeAll;
    this.buttonSignIn = buttonSignIn;
    this.carousel2BannerHeader = carousel2BannerHeader;
    this.carousel2Layout = carousel2Layout;
    this.carousel2RecyclerView = carousel2RecyclerView;
    this.carousel3BannerHeader = carousel3BannerHeader;
    this.carousel3Layout = carousel3Layout;
    this.carousel3RecyclerView = carousel3RecyclerView;
    this.couponBanner = couponBanner;
    this.couponBannerBody = couponBannerBody;
    this.couponBannerCTA = couponBannerCTA;
    this.couponBannerHeader = couponBannerHeader;
    this.couponBannerInnerBorder1 = couponBannerInnerBorder1;
    this.couponBannerInnerBorder2 = couponBannerInnerBorder2;
    this.couponBannerLayout = couponBannerLayout;
    this.couponBannerTitle = couponBannerTitle;
    this.couponType = couponType;
    this.home2x1Layout = home2x1Layout;
    this.homeLargeBannerCardView = homeLargeBannerCardView;
    this.imageView10 = imageView10;
    this.imageViewWelcome = imageViewWelcome;
    this.linearLayoutBanners = linearLayoutBanners;
    this.linearLayoutGeolocationBanner = linearLayoutGeolocationBanner;
    this.linearLayoutShippingBanner = linearLayoutShippingBanner;
    this.linearLayoutSmallBanner1 = linearLayoutSmallBanner1;
    this.linearLayoutSmallBanner2 = linearLayoutSmallBanner2;
    this.linearLayoutSmallBanner3 = linearLayoutSmallBanner3;
    this.linearLayoutSmallBanner4 = linearLayoutSmallBanner4;
    this.linearLayoutSmiles = linearLayoutSmiles;
    this.recommendationLayout = recommendationLayout;
    this.recommendationLayout2 = recommendationLayout2;
    this.recyclerViewDepartments = recyclerViewDepartments;
    this.relativeLayoutMyStore = relativeLayoutMyStore;
    this.scrollView = scrollView;
    this.searchBarLayout = searchBarLayout;
    this.searchInput = searchInput;
    this.smilesDashboardLink = smilesDashboardLink;
    this.smilesRewardCount = smilesRewardCount;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabLayoutDots = tabLayoutDots;
    this.textViewMyStoreHours = textViewMyStoreHours;
    this.textViewMyStoreName = textViewMyStoreName;
    this.textViewShopDepartments = textViewShopDepartments;
    this.textViewSmiles = textViewSmiles;
    this.textViewWelcome = textViewWelcome;
    this.twoByOneBody1 = twoByOneBody1;
    this.twoByOneBody2 = twoByOneBody2;
    this.twoByOneHeader1 = twoByOneHeader1;
    this.twoByOneHeader2 = twoByOneHeader2;
    this.twoByOneLayout1 = twoByOneLayout1;
    this.twoByOneLayout2 = twoByOneLayout2;
    this.twoByOneTitleText = twoByOneTitleText;
    this.viewPagerBanners = viewPagerBanners;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to SwipeRefreshLayout, so callers need no
   * cast; the value is the same object as the swipeRefreshLayout field.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the returned root has no parent and the
   * caller must add it to a hierarchy itself; with no container, the root's layout_ attributes get
   * no LayoutParams at inflation time.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds its root to parent, and then binds it; a missing view
   * found by bind surfaces from here as the same NullPointerException.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false for attachment, so a non-null parent supplies LayoutParams
    // for the root without the inflater adding it. Attaching separately below matters because
    // inflating with attachment set to true returns parent instead of the inflated root, and bind
    // needs the root.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; a null parent here ends in a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so if a view is missing the root has already been added to
    // parent by the time the exception is thrown.
    return bind(root);
  }

  /**
   * Resolves each view by ID below rootView and builds the binding; it works on any already
   * inflated tree, not only one from inflate. rootView must be a SwipeRefreshLayout for the casts
   * in this method to succeed, and every listed child ID must be present, or a
   * NullPointerException naming the first absent one is thrown.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the error path after the block reads.
    int id;
    // Labeled block used as an early exit: any failed lookup breaks out to the error path, while
    // full success returns from inside, so the code after the block runs only on failure.
    missingId: {
      // Each step stores the ID in id before looking it up, which is what lets the error path
      // report exactly the ID that failed.
      id = R.id.arrow;
      // ViewBindings.findChildViewById searches the children of rootView for this ID and returns
      // null when none matches. Its result is cast to the declared local type, so a view of
      // another class under this ID throws ClassCastException here instead of reaching the
      // missing-ID path.
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.buttonLogIn;
      Button buttonLogIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogIn == null) {
        break missingId;
      }

      id = R.id.buttonSeeAll;
      Button buttonSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (buttonSeeAll == null) {
        break missingId;
      }

      id = R.id.buttonSignIn;
      Button buttonSignIn = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignIn == null) {
        break missingId;
      }

      id = R.id.carousel2BannerHeader;
      TextView carousel2BannerHeader = ViewBindings.findChildViewById(rootView, id);
      if (carousel2BannerHeader == null) {
        break missingId;
      }

      id = R.id.carousel2Layout;
      LinearLayout carousel2Layout = ViewBindings.findChildViewById(rootView, id);
      if (carousel2Layout == null) {
        break missingId;
      }

      id = R.id.carousel2RecyclerView;
      RecyclerView carousel2RecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carousel2RecyclerView == null) {
        break missingId;
      }

      id = R.id.carousel3BannerHeader;
      TextView carousel3BannerHeader = ViewBindings.findChildViewById(rootView, id);
      if (carousel3BannerHeader == null) {
        break missingId;
      }

      id = R.id.carousel3Layout;
      LinearLayout carousel3Layout = ViewBindings.findChildViewById(rootView, id);
      if (carousel3Layout == null) {
        break missingId;
      }

      id = R.id.carousel3RecyclerView;
      RecyclerView carousel3RecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (carousel3RecyclerView == null) {
        break missingId;
      }

      id = R.id.couponBanner;
      LinearLayout couponBanner = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in this fixed order and stop at the first null. If couponBanner and
      // searchInput were both absent, the break here leaves id at R.id.couponBanner, searchInput
      // is never looked up, and only couponBanner is named in the exception.
      if (couponBanner == null) {
        break missingId;
      }

      id = R.id.couponBannerBody;
      TextView couponBannerBody = ViewBindings.findChildViewById(rootView, id);
      if (couponBannerBody == null) {
        break missingId;
      }

      id = R.id.couponBannerCTA;
      TextView couponBannerCTA = ViewBindings.findChildViewById(rootView, id);
      if (couponBannerCTA == null) {
        break missingId;
      }

      id = R.id.couponBannerHeader;
      TextView couponBannerHeader = ViewBindings.findChildViewById(rootView, id);
      if (couponBannerHeader == null) {
        break missingId;
      }

      id = R.id.couponBannerInnerBorder1;
      View couponBannerInnerBorder1 = ViewBindings.findChildViewById(rootView, id);
      if (couponBannerInnerBorder1 == null) {
        break missingId;
      }

      id = R.id.couponBannerInnerBorder2;
      View couponBannerInnerBorder2 = ViewBindings.findChildViewById(rootView, id);
      if (couponBannerInnerBorder2 == null) {
        break missingId;
      }

      id = R.id.couponBannerLayout;
      LinearLayout couponBannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponBannerLayout == null) {
        break missingId;
      }

      id = R.id.couponBannerTitle;
      TextView couponBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (couponBannerTitle == null) {
        break missingId;
      }

      id = R.id.couponType;
      TextView couponType = ViewBindings.findChildViewById(rootView, id);
      if (couponType == null) {
        break missingId;
      }

      id = R.id.home2x1Layout;
      LinearLayout home2x1Layout = ViewBindings.findChildViewById(rootView, id);
      if (home2x1Layout == null) {
        break missingId;
      }

      id = R.id.homeLargeBannerCardView;
      CardView homeLargeBannerCardView = ViewBindings.findChildViewById(rootView, id);
      if (homeLargeBannerCardView == null) {
        break missingId;
      }

      id = R.id.imageView10;
      ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageViewWelcome;
      ImageView imageViewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWelcome == null) {
        break missingId;
      }

      id = R.id.linearLayoutBanners;
      LinearLayout linearLayoutBanners = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBanners == null) {
        break missingId;
      }

      id = R.id.linearLayoutGeolocationBanner;
      LinearLayout linearLayoutGeolocationBanner = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutGeolocationBanner == null) {
        break missingId;
      }

      id = R.id.linearLayoutShippingBanner;
      LinearLayout linearLayoutShippingBanner = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutShippingBanner == null) {
        break missingId;
      }

      id = R.id.linearLayoutSmallBanner1;
      LinearLayout linearLayoutSmallBanner1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSmallBanner1 == null) {
        break missingId;
      }

      id = R.id.linearLayoutSmallBanner2;
      LinearLayout linearLayoutSmallBanner2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSmallBanner2 == null) {
        break missingId;
      }

      id = R.id.linearLayoutSmallBanner3;
      LinearLayout linearLayoutSmallBanner3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSmallBanner3 == null) {
        break missingId;
      }

      id = R.id.linearLayoutSmallBanner4;
      LinearLayout linearLayoutSmallBanner4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSmallBanner4 == null) {
        break missingId;
      }

      id = R.id.linearLayoutSmiles;
      LinearLayout linearLayoutSmiles = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSmiles == null) {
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

      id = R.id.recyclerViewDepartments;
      RecyclerView recyclerViewDepartments = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDepartments == null) {
        break missingId;
      }

      id = R.id.relativeLayoutMyStore;
      LinearLayout relativeLayoutMyStore = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMyStore == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchBarLayout;
      FrameLayout searchBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchBarLayout == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.smilesDashboardLink;
      TextView smilesDashboardLink = ViewBindings.findChildViewById(rootView, id);
      if (smilesDashboardLink == null) {
        break missingId;
      }

      id = R.id.smilesRewardCount;
      ImageView smilesRewardCount = ViewBindings.findChildViewById(rootView, id);
      if (smilesRewardCount == null) {
        break missingId;
      }

      // The root is taken by cast rather than by ID lookup because it is the top of the tree being
      // searched. This is also where a root that is not a SwipeRefreshLayout fails with
      // ClassCastException, but only after all lookups above have succeeded.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      // The remaining lookups follow the same store-then-check pattern, so moving one earlier or
      // later changes which ID gets reported when several are missing.
      id = R.id.tabLayoutDots;
      TabLayout tabLayoutDots = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDots == null) {
        break missingId;
      }

      id = R.id.textViewMyStoreHours;
      TextView textViewMyStoreHours = ViewBindings.findChildViewById(rootView, id);
      if (textViewMyStoreHours == null) {
        break missingId;
      }

      id = R.id.textViewMyStoreName;
      TextView textViewMyStoreName = ViewBindings.findChildViewById(rootView, id);
      if (textViewMyStoreName == null) {
        break missingId;
      }

      id = R.id.textViewShopDepartments;
      TextView textViewShopDepartments = ViewBindings.findChildViewById(rootView, id);
      if (textViewShopDepartments == null) {
        break missingId;
      }

      id = R.id.textViewSmiles;
      TextView textViewSmiles = ViewBindings.findChildViewById(rootView, id);
      if (textViewSmiles == null) {
        break missingId;
      }

      id = R.id.textViewWelcome;
      TextView textViewWelcome = ViewBindings.findChildViewById(rootView, id);
      if (textViewWelcome == null) {
        break missingId;
      }

      id = R.id.twoByOneBody1;
      TextView twoByOneBody1 = ViewBindings.findChildViewById(rootView, id);
      if (twoByOneBody1 == null) {
        break missingId;
      }

      id = R.id.twoByOneBody2;
      TextView twoByOneBody2 = ViewBindings.findChildViewById(rootView, id);
      if (twoByOneBody2 == null) {
        break missingId;
      }

      id = R.id.twoByOneHeader1;
      TextView twoByOneHeader1 = ViewBindings.findChildViewById(rootView, id);
      if (twoByOneHeader1 == null) {
        break missingId;
      }

      id = R.id.twoByOneHeader2;
      TextView twoByOneHeader2 = ViewBindings.findChildViewById(rootView, id);
      if (twoByOneHeader2 == null) {
        break missingId;
      }

      id = R.id.twoByOneLayout1;
      LinearLayout twoByOneLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (twoByOneLayout1 == null) {
        break missingId;
      }

      id = R.id.twoByOneLayout2;
      LinearLayout twoByOneLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (twoByOneLayout2 == null) {
        break missingId;
      }

      id = R.id.twoByOneTitleText;
      TextView twoByOneTitleText = ViewBindings.findChildViewById(rootView, id);
      if (twoByOneTitleText == null) {
        break missingId;
      }

      id = R.id.viewPagerBanners;
      ViewPager viewPagerBanners = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerBanners == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the arguments must follow the
      // constructor's parameter order exactly. The root is cast again here, which cannot fail
      // because the same cast already succeeded before the remaining lookups.
      return new FragmentHomeBinding((SwipeRefreshLayout) rootView, arrow, buttonLogIn, buttonSeeAll,
          buttonSignIn, carousel2BannerHeader, carousel2Layout, carousel2RecyclerView,
          carousel3BannerHeader, carousel3Layout, carousel3RecyclerView, couponBanner,
          couponBannerBody, couponBannerCTA, couponBannerHeader, couponBannerInnerBorder1,
          couponBannerInnerBorder2, couponBannerLayout, couponBannerTitle, couponType,
          home2x1Layout, homeLargeBannerCardView, imageView10, imageViewWelcome,
          linearLayoutBanners, linearLayoutGeolocationBanner, linearLayoutShippingBanner,
          linearLayoutSmallBanner1, linearLayoutSmallBanner2, linearLayoutSmallBanner3,
          linearLayoutSmallBanner4, linearLayoutSmiles, recommendationLayout, recommendationLayout2,
          recyclerViewDepartments, relativeLayoutMyStore, scrollView, searchBarLayout, searchInput,
          smilesDashboardLink, smilesRewardCount, swipeRefreshLayout, tabLayoutDots,
          textViewMyStoreHours, textViewMyStoreName, textViewShopDepartments, textViewSmiles,
          textViewWelcome, twoByOneBody1, twoByOneBody2, twoByOneHeader1, twoByOneHeader2,
          twoByOneLayout1, twoByOneLayout2, twoByOneTitleText, viewPagerBanners);
    }
    // Reached only through a break, with id holding the first ID that was not found;
    // getResourceName turns it into the full package:type/entry name so the message shows a
    // readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whichever view is missing, with only the message telling
    // them which one. Views after the failing one are never checked, so adding back one missing
    // view can reveal the next missing ID on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
