/*
 * Shows a list of coupons as horizontally swipeable detail pages, one CouponsDetailFragment per
 * coupon, starting at the page given by position. The caller fills coupons and position before the
 * view is created, and onCreateView reads them once to set up the pager. A "view_coupon" Branch
 * event is logged for the first page shown and again for each page selected afterwards. Changes to
 * the basket or barcode-format preferences rebuild every page, and an optional dismiss callback
 * runs when the fragment is destroyed.
 */
package com.obreria.android;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obreria.android.custom.ToolBar;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.NavigationManager;
import com.obreria.android.utilities.PreferencesManager;

import io.branch.referral.util.BranchEvent;

import java.util.List;

public class CouponsDetailPagerFragment extends BaseFragment {
    /**
     * Set by the caller before onCreateView; a null list gives a pager with no pages and no view
     * event.
     */
    public List<Coupon> coupons;
    FragmentPagerAdapter couponsPagerAdapter;
    /**
     * Index of the first page to show, read once in onCreateView; the pager clamps an out-of-range
     * value, e.g. 7 with 3 coupons opens page 2.
     */
    public int position;
    /**
     * Optional callback from setDismiss, run in onDestroy before the preference listener is
     * removed; when null nothing runs.
     */
    private Runnable dismiss;

    @Override
    public void setupToolBar() {
        ToolBar.getInstance().disableLeftNav();
        ToolBar.getInstance().showTitleText(title);

        Drawable closeButton = ContextCompat.getDrawable(getContext(), R.drawable.x_close_gray);
        // The close button pops one entry from the back stack of NavigationManager's fragment
        // manager, not this fragment's child manager.
        ToolBar.getInstance().enableRightNavCustom(closeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationManager.getInstance().getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "Coupon Details";
        // Registered from onCreate until onDestroy, so preference changes can rebuild the pages
        // for the fragment's whole lifetime.
        registerPreferenceListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupons_detail_pager, container, false);

        // The child fragment manager makes the per-coupon page fragments belong to this fragment.
        couponsPagerAdapter = new CouponsDetailPagerAdapter(getChildFragmentManager());

        WrapContentViewPager viewPager = (WrapContentViewPager) view.findViewById(R.id.container);
        viewPager.setPageAdjustEnabled(false);
        // Together with the page margin and the 0.98 page width below, this lets the edge of the
        // neighbouring coupon show beside the current one.
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding_small));
        if (coupons != null) {
            // Keeps every coupon page alive once built, e.g. 5 coupons give a limit of 4 pages on
            // each side, so no page is torn down while swiping.
            viewPager.setOffscreenPageLimit(coupons.size() - 1);
        }
        viewPager.setAdapter(couponsPagerAdapter);
        // Set after the adapter so the index is checked against the page count.
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // This position is the newly selected page; it shadows the field, which keeps the
                // starting index.
                Coupon coupon = coupons.get(position);
                if (coupon != null) {
                    // The end date is multiplied by 1000L so the product is computed as a long and
                    // cannot overflow int, e.g. 2,000,000,000 becomes 2,000,000,000,000; the saved
                    // flag is sent as the string true or false.
                    new BranchEvent("view_coupon")
                            .addCustomDataProperty("c_appCouponJustForYou", coupon.getJustForMe().toString())
                            .addCustomDataProperty("c_appCouponSaved", CouponManager.getInstance().savedContains(coupon) ? "true" : "false")
                            .addCustomDataProperty("c_appCouponExpirationDate", Long.toString(coupon.getEndDate().intValue() * 1000L))
                            .addCustomDataProperty("c_appCouponUsage", coupon.getCouponType())
                            .addCustomDataProperty("c_appCouponPromoCode", coupon.getPromoCode())
                            .addCustomDataProperty("c_appCouponName", coupon.getName())
                            .logEvent(getContext());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected does not fire for the page shown first, so the view event for the first
        // coupon shown is logged here. It uses the pager's current item, which is the clamped
        // position.
        if(coupons != null) {
            if(coupons.size() > 0) {
                // The size check keeps get from running on an empty list, where index 0 does not
                // exist.
                Coupon coupon = coupons.get(viewPager.getCurrentItem());
                if (coupon != null) {
                    new BranchEvent("view_coupon")
                            .addCustomDataProperty("c_appCouponJustForYou", coupon.getJustForMe().toString())
                            .addCustomDataProperty("c_appCouponSaved", CouponManager.getInstance().savedContains(coupon) ? "true" : "false")
                            .addCustomDataProperty("c_appCouponExpirationDate", Long.toString(coupon.getEndDate().intValue() * 1000L))
                            .addCustomDataProperty("c_appCouponUsage", coupon.getCouponType())
                            .addCustomDataProperty("c_appCouponPromoCode", coupon.getPromoCode())
                            .addCustomDataProperty("c_appCouponName", coupon.getName())
                            .logEvent(getContext());
                }
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(dismiss != null) {
            dismiss.run();
        }
        unregisterPreferenceListener();
    }

    /**
     * Held in a field so the same instance is passed to register and unregister. Both keys lead to
     * notifyDataSetChanged, which with POSITION_NONE below rebuilds every page.
     */
    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key.equals("OCAPI_BASKET")) {
                couponsPagerAdapter.notifyDataSetChanged();
            } else if (key.equals("NEW_BARCODE_FORMAT")) {
                couponsPagerAdapter.notifyDataSetChanged();
            }
        }
    };

    void registerPreferenceListener() {
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    void unregisterPreferenceListener() {
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    /**
     * FragmentPagerAdapter keeps each page fragment it creates in the child manager and reattaches
     * it by position instead of calling getItem again.
     */
    class CouponsDetailPagerAdapter extends FragmentPagerAdapter {
        public CouponsDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CouponsDetailFragment couponsDetailFragment = new CouponsDetailFragment();
            // The page's coupon is assigned directly as a field before the fragment is added.
            couponsDetailFragment.coupon = coupons.get(position);
            return couponsDetailFragment;
        }

        @Override
        public int getCount() {
            return coupons == null ? 0 : coupons.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged detach and reattach all
            // pages, so each page builds its view again.
            return POSITION_NONE;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page fills 98% of the pager width, leaving 2% for the next page to peek in.
            return 0.98f;
        }
    }

    /**
     * Must be set before the fragment is destroyed for the callback to run from onDestroy.
     */
    public void setDismiss(Runnable dismiss) {
        this.dismiss = dismiss;
    }
}
