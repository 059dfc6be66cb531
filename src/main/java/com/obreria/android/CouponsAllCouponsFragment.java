/*
 * Builds and refreshes a coupon screen: a horizontal strip of reward cards, a discount calculator,
 * then either the coupon list or an empty-state view. getCoupons clears both lists, fetches
 * coupons over REST, keeps the non-expired ones in coupons, and then runs finishRunnable, which
 * posts a redraw to the main thread, runs any completion callback and hides the loading indicator.
 * resetCoupons redraws every view from scratch. It is triggered by local broadcasts, by watched
 * preference keys, by a delayed post after creation, by a change in location availability on
 * resume, and by couponCompleteRunnable after a basket change. A static field exposes the live
 * fragment; the constructor sets it and onDestroy clears it.
 */
package com.obreria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.flexbox.FlexboxLayout;
import com.obreria.android.rest.ObreriaRestManager;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.HintManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.RadarManager;
import com.obreria.android.utilities.SmilesManager;
import com.obreria.android.utilities.ViewFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class CouponsAllCouponsFragment extends MainActivityBaseFragment {

    /**
     * Null when no fragment is alive, so callers must check it, as couponCompleteRunnable does for
     * the saved-coupons fragment.
     */
    static CouponsAllCouponsFragment instance;

    MainActivity activity;

    LinearLayout rewardCardLayout;
    HorizontalScrollView rewardCardScrollView;
    LinearLayout couponLayout;
    public FlexboxLayout filterLayout;

    /**
     * Baseline for onResume, which redraws only when location availability has flipped since the
     * last check.
     */
    boolean lastLocationAvailable;
    /**
     * Set by the preference listener when the basket key changes; couponCompleteRunnable consumes
     * it and redraws only when it is set.
     */
    boolean basketChange = false;
    /**
     * finishRunnable reads this field when it runs, not when it is built, so with overlapping
     * fetches it runs whichever callback was stored last.
     */
    Runnable refreshCallback;
    /**
     * One-shot flag: a SAVED_COUPONS change redraws only while this is true, and the listener
     * clears it after that redraw.
     */
    boolean refreshOnSave = false;

    /**
     * Set on fetch failure and cleared on any response; when the list is empty it selects the
     * whoops view regardless of account age.
     */
    boolean forceWhoopsErrorScreen = false;

    /**
     * Non-expired coupons on screen; resetCoupons() with no argument draws this list. It stays
     * null until onCreateView runs.
     */
    public List<Coupon> coupons;
    /**
     * Full response including expired coupons, which is what CouponManager receives for its
     * saved-coupon update.
     */
    private List<Coupon> freshCoupons;

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three actions registered in registerReceiver causes a full redraw.
            resetCoupons();
        }
    };

    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Loyalty-program, customer-id and reward-id keys redraw at once, and SAVED_COUPONS
            // redraws only when refreshOnSave is set; the basket key only marks basketChange and
            // defers the redraw.
            if (key.equals("LOYALTY_PROGRAM_GIRL_SCOUTS") || key.equals("LOYALTY_PROGRAM_4H") ||
                    key.equals("LOYALTY_PROGRAM_BOSS") || key.equals("COUPON_CUSTOMER_ID") ||
                    key.equals("SMILES_USER_REWARD_ID") || (key.equals("SAVED_COUPONS") && refreshOnSave)){
                resetCoupons();
                // Cleared after every redraw in this branch, so the next save needs another
                // setRefreshOnSave(true) to redraw.
                refreshOnSave = false;
            } else if (key.equals("OCAPI_BASKET")){
                basketChange = true;
            }
        }
    };

    public CouponsAllCouponsFragment() {
        instance = this;
    }

    public static CouponsAllCouponsFragment getInstance(){
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AccountManager.checkRewardsDiscounts();

        // A Handler built with no looper uses the calling thread's looper, the main thread in
        // onCreate, so this redraw runs there 3000 ms after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resetCoupons();
            }
        }, 3000);

        // Both listeners live from onCreate to onDestroy, so they outlast each view created in
        // between.
        registerReceiver();
        registerPreferenceListener();
    }

    /**
     * Passed into the affiliation reward cards and coupon views. When run, it redraws this list
     * and the saved-coupons fragment, but only if the basket changed since the last run.
     */
    Runnable couponCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            if (basketChange){
                // Cleared before redrawing, so each basket change yields one redraw.
                basketChange = false;
                resetCoupons();
                if (CouponsSavedCouponsFragment.getInstance() != null){
                    // The saved fragment is redrawn from its own coupons field.
                    CouponsSavedCouponsFragment.getInstance().resetCoupons(CouponsSavedCouponsFragment.getInstance().coupons);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coupons_all_coupons, container, false);
        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) getActivity();

        rewardCardScrollView = view.findViewById(R.id.rewardCardScrollView);
        rewardCardLayout = view.findViewById(R.id.rewardCardList);
        couponLayout = view.findViewById(R.id.couponList);
        filterLayout = view.findViewById(R.id.activeFilterList);
        // Each new view starts with empty lists, which the fetch below fills.
        coupons = new ArrayList<Coupon>();
        freshCoupons = new ArrayList<Coupon>();

        // Baseline for the comparison in onResume.
        lastLocationAvailable = RadarManager.locationAvailable();

        getCoupons(null);

        return view;
    }

    void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_LOGOUT");
        filter.addAction("USER_INFO_SAVED");
        filter.addAction("RADAR_EVENT_RECEIVED");
        // LocalBroadcastManager keeps a duplicate entry for a receiver registered twice, so
        // unregistering first means repeated calls never deliver each broadcast more than once.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, filter);
    }

    void unregisterReceiver(){
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
    }

    void registerPreferenceListener(){
        PreferencesManager.getInstance().registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    void unregisterPreferenceListener(){
        PreferencesManager.getInstance().unregisterOnSharedPreferenceChangeListener(sharedPreferenceChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean locationAvailable = RadarManager.locationAvailable();
        // Example: location off when the view was made and on at resume gives false against true,
        // so this stores true and redraws once.
        if (lastLocationAvailable != locationAvailable){
            lastLocationAvailable = locationAvailable;
            resetCoupons();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass and listener teardown, so getInstance returns null from
        // here on.
        instance = null;
        super.onDestroy();
        unregisterReceiver();
        unregisterPreferenceListener();
    }

    /**
     * Shows the loader and clears both lists before the request, so the screen's data is empty
     * until a response or failure arrives.
     */
    public void getCoupons(Runnable completionCallback){
        showLoadingIndicator();

        refreshCallback = completionCallback;

        AccountManager.getInstance().checkForCustomerId();

        // Null before onCreateView, since the lists are created there.
        if (coupons != null){
            coupons.clear();
        }

        if (freshCoupons != null){
            freshCoupons.clear();
        }

        // Posting to the main looper keeps the UI work on the main thread whichever thread runs
        // this. When the fragment has no context, the redraw is skipped, but the callback and
        // loader hiding still run.
        Runnable finishRunnable = () -> {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() != null) {
                    resetCoupons(coupons);
                    HintManager.getInstance().showCouponPageHint();
                }

                if (refreshCallback != null) {
                    refreshCallback.run();
                }
                hideLoadingIndicator();
            });
        };

        ((Runnable) () -> {
            ObreriaRestManager.getCoupons(new Callback<List<Coupon>>() {
                @Override
                public void onResponse(Call<List<Coupon>> call, Response<List<Coupon>> response) {
                    forceWhoopsErrorScreen = false;

                    // On an unsuccessful response or an empty body the lists keep their cleared
                    // state, so the redraw shows the empty-state view.
                    if (response.isSuccessful() && response.body() != null) {

                        final List<Coupon> couponList = response.body();
                        final List<Coupon> nonExpiredCoupons = new ArrayList<Coupon>();

                        freshCoupons.clear();
                        freshCoupons.addAll(couponList);

                        // Receives the full list, expired coupons included.
                        CouponManager.getInstance().updateSavedCoupons(freshCoupons);

                        for (Coupon c : couponList) {
                            if (!CouponManager.couponIsExpired(c)) {
                                nonExpiredCoupons.add(c);
                            }
                        }

                        coupons.clear();
                        coupons.addAll(0, nonExpiredCoupons);
                    }

                    // This redraw also calls RadarManager.trackNow; finishRunnable then posts
                    // another redraw of coupons to the main thread.
                    resetCoupons();
                    finishRunnable.run();
                }

                @Override
                public void onFailure(Call<List<Coupon>> call, Throwable t) {
                    // No direct redraw here: the posted one finds coupons cleared and this flag
                    // set, so it shows the whoops view.
                    forceWhoopsErrorScreen = true;
                    finishRunnable.run();
                    Timber.e(t);
                }
            }, finishRunnable);
        }).run();
    }

    /**
     * Requests a Radar location update, then redraws the current list.
     */
    public void resetCoupons(){
        RadarManager.trackNow();
        resetCoupons(coupons);
    }

    /**
     * Appends the calculator at the current end of couponLayout, which resetCoupons has just
     * cleared, so it sits above the coupons. The 20 dp bottom margin is set only when the view's
     * layout params support margins.
     */
    public void showDiscountCalculator(){
        if (activity != null) {
            View discountView = ViewFactory.showDiscountCalculatorView(activity, couponLayout);
            couponLayout.addView(discountView);

            int paddingAmount = ViewFactory.dpToPx(20);
            if (discountView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) discountView.getLayoutParams();
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, paddingAmount);
                discountView.requestLayout();
            }
        }
    }

    /**
     * Clears both containers and rebuilds reward cards, calculator and coupons in that order; a
     * null couponList leaves only the cards and calculator.
     */
    public void resetCoupons(List<Coupon> couponList){
        if (rewardCardLayout != null) {
            rewardCardLayout.removeAllViews();
        }

        if (couponLayout != null) {
            couponLayout.removeAllViews();
        }

        // Example: if couponLayout is 1080 px wide and dpToPx(30) returns 90, each reward card is
        // 990 px wide.
        int availableWidth;
        if (couponLayout == null){
            availableWidth = ViewFactory.dpToPx(30);
        } else {
            availableWidth = couponLayout.getWidth() - ViewFactory.dpToPx(30);
        }

        // Set only by the affiliation cards, not the Smiles card; when set, a manage-rewards card
        // is appended after them.
        boolean displaySavedRewards = false;

        if (SmilesManager.getInstance().isCampaignAvailable()) {
            if (activity != null) {
                View smilesCouponView = ViewFactory.getSmilesCouponView(activity, true, couponLayout);
                // Only the Smiles card gets fresh params with 2/2/8/2 dp margins; the other cards
                // just change the width of their existing params.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(availableWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(ViewFactory.dpToPx(2), ViewFactory.dpToPx(2), ViewFactory.dpToPx(8), ViewFactory.dpToPx(2));
                smilesCouponView.setLayoutParams(params);
                ViewFactory.disableTouchTheft(smilesCouponView);
                rewardCardLayout.addView(smilesCouponView);
            }
        }

        if (CouponManager.getInstance().getGirlScoutDiscount() != null){
            if (activity != null) {
                View girlScouts = ViewFactory.getGirlScoutCouponView(activity, couponLayout, couponCompleteRunnable);
                ViewFactory.disableTouchTheft(girlScouts);
                girlScouts.getLayoutParams().width = availableWidth;
                rewardCardLayout.addView(girlScouts);
                displaySavedRewards = true;
            }
        }

        if (CouponManager.getInstance().get4HDiscount() != null){
            if (activity != null) {
                View club4H = ViewFactory.get4HCouponView(activity, couponLayout, couponCompleteRunnable);
                ViewFactory.disableTouchTheft(club4H);
                club4H.getLayoutParams().width = availableWidth;
                rewardCardLayout.addView(club4H);
                displaySavedRewards = true;
            }
        }

        if (CouponManager.getInstance().getTeacherDiscount() != null){
            if (activity != null) {
                View teachers = ViewFactory.getTeacherCouponView(activity, couponLayout, couponCompleteRunnable);
                ViewFactory.disableTouchTheft(teachers);
                teachers.getLayoutParams().width = availableWidth;
                rewardCardLayout.addView(teachers);
                displaySavedRewards = true;
            }
        }

        if (CouponManager.getInstance().getMilitaryDiscount() != null) {
            if (activity != null) {
                View military = ViewFactory.getMilitaryCouponView(activity, couponLayout, couponCompleteRunnable);
                ViewFactory.disableTouchTheft(military);
                military.getLayoutParams().width = availableWidth;
                rewardCardLayout.addView(military);
                displaySavedRewards = true;
            }
        }

        if (CouponManager.getInstance().getBossDiscount() != null) {
            if (activity != null) {
                View boss = ViewFactory.getBossCouponView(activity, couponLayout, couponCompleteRunnable);
                ViewFactory.disableTouchTheft(boss);
                boss.getLayoutParams().width = availableWidth;
                rewardCardLayout.addView(boss);
                displaySavedRewards = true;
            }
        }

        if (CouponManager.getInstance().getHealthcareDiscount() != null) {
            if (activity != null) {
                View healthcare = ViewFactory.getHealthcareCouponView(activity, couponLayout, couponCompleteRunnable);
                ViewFactory.disableTouchTheft(healthcare);
                healthcare.getLayoutParams().width = availableWidth;
                rewardCardLayout.addView(healthcare);
                displaySavedRewards = true;
            }
        }

        if (displaySavedRewards) {
            if (activity != null) {
                View manageRewards = ViewFactory.getManageRewardsCouponView(activity, couponLayout);
                ViewFactory.disableTouchTheft(manageRewards);
                manageRewards.getLayoutParams().width = availableWidth;
                rewardCardLayout.addView(manageRewards);
            }
        }

        showDiscountCalculator();

        if (couponList != null){

            List<Coupon> gatedCouponList = new ArrayList<Coupon>();

            for (Coupon c : couponList){
                if (c.isGated()){
                    gatedCouponList.add(c);
                }
            }

            // removeAll matches with equals, leaving the non-gated coupons, which getCouponView
            // receives beside the full list.
            List<Coupon> nonGatedCouponList = new ArrayList<Coupon>(couponList);
            nonGatedCouponList.removeAll(gatedCouponList);

            int couponCount = couponList.size();

            if (couponCount > 0) {
                // The index i counts positions in couponList, so a skipped coupon still uses up
                // its index.
                for (int i = 0; i < couponCount; i++){
                    Coupon coupon = couponList.get(i);
                    boolean gatedCoupon = coupon.isGated();
                    // Gated coupons flagged as geofence competitors are skipped
                    if ((!gatedCoupon || !coupon.getGeofenceCompetitor()) && activity != null && getContext() != null) {
                        View couponView = ViewFactory.getCouponView(CouponsAllCouponsFragment.this,
                                coupon, gatedCoupon, i, couponList, nonGatedCouponList,
                                activity, getContext(), couponLayout, couponCompleteRunnable);
                        couponLayout.addView(couponView);
                    }
                }
            } else {

                // The pattern uses HH, the 24-hour field, and treats the trailing Z as a literal.
                // The format's time zone is set to UTC, so the string is read as UTC.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = null;
                // With no customer, no creation date or an unparseable one, date stays null and
                // days stays 0.
                if (AccountManager.getInstance().getShopCustomer() != null && AccountManager.getInstance().getShopCustomer().getCreationDate() != null){
                    try {
                        date = formatter.parse(AccountManager.getInstance().getShopCustomer().getCreationDate());
                    } catch (ParseException e) {
                        date = null;
                        Timber.e(e);
                    }
                }

                long days = 0;

                if (date != null) {
                    long startMilliSeconds = date.getTime();
                    Calendar endCalendar = Calendar.getInstance();
                    long endMilliSeconds = endCalendar.getTimeInMillis();
                    long milliSeconds = endMilliSeconds - startMilliSeconds;
                    // toDays truncates: an account 3.9 days old gives 3 and the Smiles redirect,
                    // while 4.5 days gives 4 and the whoops view.
                    days = TimeUnit.MILLISECONDS.toDays(milliSeconds);
                }

                if (activity != null && getContext() != null) {
                    if (forceWhoopsErrorScreen || days > 3){
                        couponLayout.addView(ViewFactory.getEmptyCouponsWhoops(getActivity(), getContext(), couponLayout));
                    } else {
                        couponLayout.addView(ViewFactory.getEmptyCouponsSmilesRedirect(getContext(), couponLayout));
                    }
                }
            }
        }
    }

    /**
     * Adds a filter chip to filterLayout. Clicking it replaces that entry's values with a single
     * "0", sets the filter to "View All" and the sort to "Default", reruns CouponManager's
     * filtering and removes the chip.
     */
    public void addFilterView(String value, Map.Entry<String, ArrayList<String>> theEntry){
        View filterView = ViewFactory.getCouponFilterValueView(value, getActivity(), getContext(), couponLayout);
        filterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> filterValues = new ArrayList<String>();
                filterValues.add("0");

                CouponManager.getInstance().searchFilter.getFilterMap().put(theEntry.getKey(), filterValues);
                CouponManager.getInstance().searchFilter.setCouponFilter("View All");
                CouponManager.getInstance().searchFilter.setSortString("Default");
                CouponManager.getInstance().filterCoupons();
                filterLayout.removeView(v);
            }
        });
        filterLayout.addView(filterView);
    }

    /**
     * When set to true, the next SAVED_COUPONS preference change redraws the list and clears the
     * flag again.
     */
    public void setRefreshOnSave(boolean shouldRefresh){
        refreshOnSave = shouldRefresh;
    }
}
