/*
 * Runs the coupons screen: a two-tab pager of all coupons and saved coupons, a filter dialog,
 * pull-to-refresh and a pulsing saved-count badge on the Saved tab. onCreateView builds the views,
 * and resetCouponPagerAdapter then wires the adapter, tabs, badge and tab fonts. refreshCoupons
 * either repeats that reset when no filter is set or reloads and refilters the all-coupons list.
 * Because getPageTitle(0) itself calls refreshCoupons, the mResettingAdapter flag is shared
 * between the reset and the adapter to stop the two calling each other. Brightness is raised while
 * RadarManager reports a place visit and handed back to the system on destroy, and preference
 * changes update the badge or refresh coupons.
 */
package com.obreria.android;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obreria.android.caching.InMemoryCacheManager;
import com.obreria.android.custom.ToolBar;
import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.utilities.AnalyticsManager;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.FontFactory;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.RadarManager;
import com.obreria.android.utilities.SearchManager;
import com.obreria.android.utilities.ViewFactory;

import io.branch.referral.util.BranchEvent;

public class CouponsFragment extends BaseFragment {
    private CouponsPagerAdapter mCouponsPagerAdapter;
    /**
     * True only inside the try block of resetCouponPagerAdapter; getPageTitle reads it to skip
     * refreshCoupons while tabs are being rebuilt.
     */
    private boolean mResettingAdapter;
    TabLayout mTabLayout;
    ViewPager mViewPager;
    View savedTab;
    /**
     * Badge text on the Saved tab; assigned in resetCouponPagerAdapter, so it is null until the
     * first reset.
     */
    TextSwitcher savedCountView;
    ValueAnimator scaleAnimator;
    SwipeRefreshLayout swipeRefreshLayout;
    NestedScrollView scrollView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Maximum brightness is applied once here, only when a place visit is active; onDestroy
        // may hand it back to the system.
        if (RadarManager.isVisitingPlace()) {
            setScreenBrightnessToMax();
        }
    }

    @Override
    public void setupToolBar() {
        ((MainActivity) getActivity()).showNavigationBar();
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().disableLeftNavNotifications();
        ToolBar.getInstance().disableRightNav();
        ToolBar.getInstance().showTitleText("Coupons");
        ToolBar.getInstance().enableDefaultTrigger();
        ToolBar.getInstance().enableRightNavShoppingBag();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupons, container, false);

        savedTab = inflater.inflate(R.layout.tab_saved_coupons, container, false);
        // The badge size runs from 24dp up to 29dp and back to 24dp, applied to both width and
        // height so it stays square; it starts after 400 ms, lasts 600 ms, and the
        // anticipate-overshoot interpolator pushes the size briefly outside those keyframe values.
        scaleAnimator = ValueAnimator.ofInt(ViewFactory.dpToPx(24), ViewFactory.dpToPx(29), ViewFactory.dpToPx(24));
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // The layout params are changed in place, and requestLayout makes the new size
                // take effect on each frame.
                savedCountView.getLayoutParams().width = value;
                savedCountView.getLayoutParams().height = value;
                savedCountView.requestLayout();
            }
        });
        scaleAnimator.setStartDelay(400);
        scaleAnimator.setDuration(600);
        scaleAnimator.setInterpolator(new AnticipateOvershootInterpolator());

        // These views, together with mViewPager, mTabLayout and savedTab, must be assigned before
        // the first Branch event below, because getPageTitle(0) there can reach refreshCoupons and
        // resetCouponPagerAdapter, which use them.
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        scrollView = view.findViewById(R.id.scrollView);

        // Create the adapter that will return a fragment for each tab.
        mCouponsPagerAdapter = new CouponsPagerAdapter(getChildFragmentManager());

        mViewPager = (ViewPager) view.findViewById(R.id.container);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);

        // onPageSelected fires only when the tab changes, not for tab 0 shown first, so that tab's
        // event is logged separately below.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AnalyticsManager.getInstance().logEvent("rewards_coupontab", "Rewards and Coupons",
                        "Coupon Tab Click", mTabLayout.getTabAt(position).getText().toString());
                // For position 0, getPageTitle also runs refreshCoupons unless a reset is in
                // progress.
                new BranchEvent("browse_coupon_section")
                        .addCustomDataProperty("c_appCouponSectionName", mCouponsPagerAdapter.getPageTitle(position).toString())
                        .logEvent(getContext());
                // The NestedScrollView is shared by both tabs, so it is scrolled back to the top
                // for the newly selected tab.
                scrollView.scrollTo(0, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // mResettingAdapter is false here, so getPageTitle(0) runs refreshCoupons; with an empty
        // filter that already performs one adapter reset before the explicit reset that follows.
        new BranchEvent("browse_coupon_section")
                .addCustomDataProperty("c_appCouponSectionName", mCouponsPagerAdapter.getPageTitle(0).toString())
                .logEvent(getContext());

        // Resets regardless of the filter, so the tabs, badge and fonts are set up even when a
        // filter is active and refreshCoupons took its other branch.
        resetCouponPagerAdapter();

        Button button = (Button) view.findViewById(R.id.filterButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);

        // Clears InMemoryCacheManager before refreshing; refreshCoupons hides the spinner at once,
        // not when loading finishes.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            InMemoryCacheManager.INSTANCE.clearCache();
            refreshCoupons();
        });

        // Registered only after resetCouponPagerAdapter has assigned savedCountView, which the
        // listener uses; removed in onDestroy.
        registerPreferenceListener();
        return view;
    }

    /**
     * Three cases: an empty filter map resets the adapter; a non-empty filter with a live
     * CouponsAllCouponsFragment reloads its coupons and reapplies the filter once loading
     * completes; a non-empty filter with no such instance only stops the spinner.
     */
    public void refreshCoupons() {
        swipeRefreshLayout.setRefreshing(false);
        if (CouponManager.getInstance().searchFilter.getFilterMap().isEmpty()) {
            resetCouponPagerAdapter();
        } else if (CouponsAllCouponsFragment.getInstance() != null) {
            CouponsAllCouponsFragment.getInstance().getCoupons(() -> {
                CouponManager.getInstance().filterCoupons();
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Brightness goes back to the system setting only when the fragment manager holds
        // fragments and the first is not a CouponsFragment; if the first is another
        // CouponsFragment, the maximum brightness stays.
        if (NavigationManager.getInstance().getFragmentManager().getFragments().size() > 0 &&
                !(NavigationManager.getInstance().getFragmentManager().getFragments().get(0) instanceof CouponsFragment)) {
            setScreenBrightnessToPreferred();
        }

        unregisterPreferenceListener();
    }

    /**
     * A change to saved coupons sets the new count and pulses the badge size; a change to the
     * barcode format refreshes coupons.
     */
    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("SAVED_COUPONS")) {
                // setText plays the slide in and out animations set during the reset.
                savedCountView.setText(String.valueOf(CouponManager.getInstance().getSavedCoupons().size()));
                scaleAnimator.start();
            } else if (key.equals("NEW_BARCODE_FORMAT")) {
                refreshCoupons();
            }
        }
    };

    void registerPreferenceListener() {
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    void unregisterPreferenceListener() {
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    void resetCouponPagerAdapter() {
        // Raised before setAdapter and cleared in finally, so it is false again even if setup
        // throws.
        mResettingAdapter = true;
        try {
            mViewPager.setAdapter(mCouponsPagerAdapter);
            // 4dp converted to pixels by screen density, e.g. 4 × 2.0 gives an 8 px indicator.
            mTabLayout.setSelectedTabIndicatorHeight((int)(4 * getResources().getDisplayMetrics().density));
            // setupWithViewPager rebuilds all tabs from the adapter titles, dropping any custom
            // view, so the Saved badge has to be attached again below.
            mTabLayout.setupWithViewPager(mViewPager);
        } finally {
            mResettingAdapter = false;
        }

        // Index 1 matches the Saved fragment in the adapter; the same savedTab view is reused on
        // every reset.
        mTabLayout.getTabAt(1).setCustomView(savedTab);

        savedCountView = (TextSwitcher) savedTab.findViewById(R.id.savedCountView);
        // The factory adds the switcher's two views, which it may hold only once, so a later
        // reset keeps them.
        if (savedCountView.getChildCount() == 0) savedCountView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(layoutParams);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTypeface(FontFactory.getInstance().getAvenirNextDemiBold());
                textView.setTextSize(12);
                textView.setTextColor(getResources().getColor(R.color.white));
                return textView;
            }
        });
        savedCountView.setInAnimation(getContext(), R.anim.slide_in_down_appear);
        savedCountView.setOutAnimation(getContext(), R.anim.slide_down_disappear);
        // setCurrentText shows the count without running the slide animations.
        savedCountView.setCurrentText(String.valueOf(CouponManager.getInstance().getSavedCoupons().size()));

        // Apply the bold font to every tab title
        ViewGroup slidingTabStrip = (ViewGroup) mTabLayout.getChildAt(0);
        // Child 0 of the TabLayout is its internal tab strip, and each child of the strip is one
        // tab view.
        for (int i = 0; i < slidingTabStrip.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) slidingTabStrip.getChildAt(i);

            for (int j = 0; j < tab.getChildCount(); j++) {
                View tabViewChild = tab.getChildAt(j);
                if (tabViewChild instanceof TextView) {
                    TextView textView = (TextView) tabViewChild;
                    textView.setTypeface(FontFactory.getInstance().getAvenirNextBold());
                    // Also turns off the default all-caps tab titles.
                    textView.setAllCaps(false);
                }
            }
        }
    }

    void showDialog() {
        // The dialog starts from CouponManager's current filter; a change is stored back there and
        // applied with filterCoupons.
        SearchFilterDialog dialog = new SearchFilterDialog(getContext());
        dialog.setSearchType(SearchManager.COUPON);
        dialog.setSearchFilter(CouponManager.getInstance().searchFilter);
        dialog.setFilterListener(new SearchFilterDialog.FilterListener() {
            @Override
            public void onFilterChanged(SearchFilter searchFilter) {
                CouponManager.getInstance().setSearchFilter(searchFilter);
                CouponManager.getInstance().filterCoupons();
            }
        });
        dialog.show(false);
    }

    void setScreenBrightnessToMax() {
        // Skipped when the fragment is not attached and getContext returns null; the cast assumes
        // the context is an Activity.
        if (getContext() != null) {
            WindowManager.LayoutParams layoutParams = ((Activity) getContext()).getWindow().getAttributes();
            // 1.0f is full brightness for this window only.
            layoutParams.screenBrightness = 1.0f;
            ((Activity) getContext()).getWindow().setAttributes(layoutParams);
        }
    }

    void setScreenBrightnessToPreferred() {
        if (getContext() != null) {
            WindowManager.LayoutParams layoutParams = ((Activity) getContext()).getWindow().getAttributes();
            // BRIGHTNESS_OVERRIDE_NONE drops the window override so the system brightness applies
            // again.
            layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            ((Activity) getContext()).getWindow().setAttributes(layoutParams);
        }
    }

    class CouponsPagerAdapter extends FragmentPagerAdapter {
        public CouponsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 occur because getCount is 2; any other position returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CouponsAllCouponsFragment();
                    break;
                case 1:
                    fragment = new CouponsSavedCouponsFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Two fixed tabs, matching the titles in getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // getPageTitle(0) refreshes coupons as a side effect, and it is called by
                    // setupWithViewPager and by the Branch events. The refresh is skipped while
                    // resetCouponPagerAdapter is setting up the tabs, so the two do not call
                    // each other back.
                    if (!mResettingAdapter) {
                        refreshCoupons();
                    }
                    return "All Coupons";
                case 1:
                    return "Saved";
            }
            return null;
        }
    }
}
