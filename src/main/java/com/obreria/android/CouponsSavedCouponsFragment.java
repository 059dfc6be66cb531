/*
 * Lists the user's saved coupons as a horizontal row of loyalty reward cards above a vertical list
 * of coupon views, or an empty-state view when there is nothing to show. It reloads through
 * getCoupons when a registered local broadcast arrives, when certain preference keys change, and
 * on resume if location availability has flipped. Basket changes are only flagged and are handled
 * later by couponCompleteRunnable. A static instance, set in the constructor and cleared in
 * onDestroy, lets other code reach the live fragment, and resetCoupons rebuilds both containers
 * but does nothing before onCreateView has bound the layouts.
 */
package com.obreria.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.flexbox.FlexboxLayout;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.utilities.CouponManager;
import com.obreria.android.utilities.PreferencesManager;
import com.obreria.android.utilities.RadarManager;
import com.obreria.android.utilities.SmilesManager;
import com.obreria.android.utilities.ViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponsSavedCouponsFragment extends Fragment {

    /**
     * Most recently constructed fragment; getInstance returns null before any construction and
     * after onDestroy, so callers must check it.
     */
    static CouponsSavedCouponsFragment instance;

    public CouponsSavedCouponsFragment (){
        instance = this;
    }

    public static CouponsSavedCouponsFragment getInstance(){
        return instance;
    }

    LinearLayout couponLayout;
    LinearLayout rewardCardLayout;
    public FlexboxLayout filterLayout;
    HorizontalScrollView rewardCardScrollView;
    View emptyView;
    public List<Coupon> coupons;
    /**
     * Set by the preference listener when the basket key changes and cleared by
     * couponCompleteRunnable once it rebuilds the lists.
     */
    boolean basketChange = false;
    /**
     * Location availability seen at the last load, compared in onResume to decide whether a reload
     * is needed.
     */
    boolean lastLocationAvailable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        registerPreferenceListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_coupons_all_coupons, container, false);
        // The empty-state view is inflated detached and only added to couponLayout by resetCoupons
        // when the list is empty.
        emptyView = inflater.inflate(R.layout.fragment_coupons_empty, container, false);
        emptyView.setVisibility(View.GONE);
        TextView empty = (TextView)emptyView.findViewById(R.id.textView);
        rewardCardScrollView = (HorizontalScrollView)rootView.findViewById(R.id.rewardCardScrollView);
        rewardCardLayout = (LinearLayout)rootView.findViewById(R.id.rewardCardList);
        couponLayout = (LinearLayout)rootView.findViewById(R.id.couponList);
        filterLayout = (FlexboxLayout)rootView.findViewById(R.id.activeFilterList);

        ViewFactory.disableTouchTheft(rewardCardLayout);

        // Starts as an empty list so coupons is not null before getCoupons replaces it with
        // CouponManager's saved list.
        coupons = new ArrayList<>();
        lastLocationAvailable = RadarManager.locationAvailable();
        getCoupons();
        return rootView;
    }

    public void onResume(){
        super.onResume();
        boolean currentLocationAvailable = RadarManager.locationAvailable();
        // Reloads only when availability changed since the last check, e.g. false at creation and
        // true now; an unchanged value keeps the current views.
        if(lastLocationAvailable != currentLocationAvailable) {
            lastLocationAvailable = currentLocationAvailable;
            getCoupons();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver and preference listener registered in onCreate, so a destroyed
        // fragment no longer reloads on broadcasts or preference changes.
        unregisterReceiver();
        unregisterPreferenceListener();
        instance = null;
    }
    void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("USER_LOGOUT");
        intentFilter.addAction("USER_INFO_SAVED");
        intentFilter.addAction("RADAR_EVENT_RECEIVED");
        // Unregistering first keeps the receiver from being registered twice, which would make
        // each broadcast reload the coupons twice.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);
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
    /**
     * Each of the three actions registered above triggers a full reload.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getCoupons();
        }
    };

    SharedPreferences.OnSharedPreferenceChangeListener sharedPreferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Changes to saved coupons, loyalty-program flags or the coupon and reward ids reload
            // immediately; a basket change only sets basketChange, and any other key is ignored.
            if(key.equals("SAVED_COUPONS") ||  key.equals("LOYALTY_PROGRAM_GIRL_SCOUTS") || key.equals("LOYALTY_PROGRAM_4H") || key.equals("LOYALTY_PROGRAM_BOSS") || key.equals("COUPON_CUSTOMER_ID") || key.equals("SMILES_USER_REWARD_ID")) getCoupons();
            else if(key.equals("OCAPI_BASKET")) basketChange = true;
        }
    };
    /**
     * Requests an immediate location track, then replaces coupons with the saved list and rebuilds
     * the views from it.
     */
    public void getCoupons(){
        RadarManager.trackNow();
        coupons = CouponManager.getInstance().getSavedCoupons();
        resetCoupons(coupons);
    }
    /**
     * Adds a removable chip for one active filter value; tapping it resets that filter key to the
     * single value "0", sets the coupon filter to "View All" and the sort to "Default", reruns
     * filterCoupons and removes the chip.
     */
    public void addFilterView(String value, Map.Entry<String, ArrayList<String>> theEntry ){
        View view = ViewFactory.getCouponFilterValueView(value, getActivity(), getContext(), couponLayout);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String>   list = new ArrayList<>();
                list.add("0");
                CouponManager.getInstance().searchFilter.getFilterMap().put(theEntry.getKey(), list);
                CouponManager.getInstance().searchFilter.setCouponFilter("View All");
                CouponManager.getInstance().searchFilter.setSortString("Default");

                CouponManager.getInstance().filterCoupons();
                filterLayout.removeView(v);
            }
        });
        filterLayout.addView(view);
    }

    /**
     * Given to each card and coupon view; when it runs after a basket change was flagged, it
     * clears the flag and rebuilds this list and, if one exists, the all-coupons list, and
     * otherwise does nothing.
     */
    Runnable couponCompleteRunnable = new Runnable() {
        @Override
        public void run() {
           if(basketChange) {
               basketChange = false;
               resetCoupons(coupons);
               if(CouponsAllCouponsFragment.getInstance() != null) {
                   CouponsAllCouponsFragment.getInstance().resetCoupons();
               }
           }

        }
    };

    public void resetCoupons(List<Coupon> coupons){
        // couponLayout is bound in onCreateView, so a call that arrives earlier, such as from a
        // broadcast, is ignored.
        if(couponLayout == null) return;
        rewardCardLayout.removeAllViews();
        couponLayout.removeAllViews();

        // Each reward card is as wide as the screen minus 30 dp; if dpToPx(30) is 90, a 1080 px
        // screen gives 990 px cards.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels - ViewFactory.dpToPx(30);
        MainActivity mainActivity = (MainActivity) getActivity();
        if (SmilesManager.getInstance().isCampaignAvailable() && mainActivity != null) {
            View smilesCouponView = ViewFactory.getSmilesCouponView(mainActivity, true, couponLayout);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(ViewFactory.dpToPx(2), ViewFactory.dpToPx(2), ViewFactory.dpToPx(8), ViewFactory.dpToPx(2));
            smilesCouponView.setLayoutParams(params);
            ViewFactory.disableTouchTheft(smilesCouponView);

            rewardCardLayout.addView(smilesCouponView);
        }
        // Cards are added in the order Smiles, Girl Scout, 4-H, teacher, military, boss;
        // loyaltyReward counts only the program cards, so a Smiles card alone never brings in the
        // manage-rewards card.
        boolean loyaltyReward = false;
        if(CouponManager.getInstance().getGirlScoutDiscount() != null && mainActivity != null){
            View girlScoutCoupon = ViewFactory.getGirlScoutCouponView(mainActivity, couponLayout, couponCompleteRunnable);
            girlScoutCoupon.getLayoutParams().width = width;
            rewardCardLayout.addView(girlScoutCoupon);
            loyaltyReward = true;
        }
        if(CouponManager.getInstance().get4HDiscount() != null && mainActivity != null){
            View fourHCoupon = ViewFactory.get4HCouponView(mainActivity, couponLayout, couponCompleteRunnable);
            fourHCoupon.getLayoutParams().width = width;
            rewardCardLayout.addView(fourHCoupon);
            loyaltyReward = true;
        }
        if(CouponManager.getInstance().getTeacherDiscount() != null && mainActivity != null){
            View teacherCoupon = ViewFactory.getTeacherCouponView(mainActivity, couponLayout, couponCompleteRunnable);
            teacherCoupon.getLayoutParams().width = width;
            rewardCardLayout.addView(teacherCoupon);
            loyaltyReward = true;
        }
        if(CouponManager.getInstance().getMilitaryDiscount() != null && mainActivity != null){
            View mlCoupon = ViewFactory.getMilitaryCouponView(mainActivity, couponLayout, couponCompleteRunnable);
            mlCoupon.getLayoutParams().width = width;
            rewardCardLayout.addView(mlCoupon);
            loyaltyReward = true;
        }
        if(CouponManager.getInstance().getBossDiscount() != null && mainActivity != null){
            View bossCoupon = ViewFactory.getBossCouponView(mainActivity, couponLayout, couponCompleteRunnable);
            bossCoupon.getLayoutParams().width = width;
            rewardCardLayout.addView(bossCoupon);
            loyaltyReward = true;
        }
        if(loyaltyReward && mainActivity != null) {
            View manageRewardCardView = ViewFactory.getManageRewardsCouponView(mainActivity, couponLayout);
            manageRewardCardView.getLayoutParams().width = width;
            rewardCardLayout.addView(manageRewardCardView);


        }

        // Gated coupons are split out; offlineCoupons is a copy of the full list with every gated
        // coupon removed, and both go to ViewFactory along with the full list.
        List<Coupon> geofenceCoupons = new ArrayList<>();
        for(Coupon coupon : coupons)
            if(coupon.isGated())
                geofenceCoupons.add(coupon);
        List<Coupon> offlineCoupons = new ArrayList<>(coupons);
        offlineCoupons.removeAll(geofenceCoupons);

        int couponCount = coupons.size();

        // The empty view is shown when there are no coupons, or when the only coupon is named
        // LOYALTY_PROGRAM_GIRL_SCOUTS; two or more coupons always take the list path.
        if(couponCount == 0 || (couponCount == 1 && coupons.get(0).getName().equals("LOYALTY_PROGRAM_GIRL_SCOUTS") )) {
            couponLayout.addView(emptyView);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            for (int index = 0; index < couponCount; ++index) {
                Coupon coupon = this.coupons.get(index);
                boolean activated = coupon.isGated();
                // gated coupons are hidden when they belong to a geofence competitor
                boolean toAdd = activated ? !coupon.getGeofenceCompetitor() : true;


                if (toAdd) {
                    // index is the position in the full list, so hidden competitor coupons still
                    // use up an index.
                    View view = ViewFactory.getCouponView(null, coupon, activated, index, coupons, offlineCoupons, getActivity(), getContext(), couponLayout, couponCompleteRunnable);
                    couponLayout.addView(view);
                }

            }
        }
    }
}
