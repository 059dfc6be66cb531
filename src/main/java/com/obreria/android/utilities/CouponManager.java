/*
 * Keeps the user's saved coupons and loyalty-program discounts in PreferencesManager storage,
 * prunes them against the clock, and filters and sorts the coupon lists shown by the all-coupons
 * and saved-coupons screens. A single lazily created instance owns the active SearchFilter, while
 * the static expiry tests read coupon dates as epoch seconds and use a 36-hour window. Reading the
 * saved list through getSavedCoupons also drops, and persists the removal of, coupons expired
 * longer than that window, so toggling, lookup and topic syncing all work on an already pruned
 * list. Each saved coupon maps to a push topic named from its id: updateSavedCoupons unsubscribes
 * dropped coupons, and setSubscriptionToAllSavedCoupons switches them all together.
 */
package com.obreria.android.utilities;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obreria.android.CouponsAllCouponsFragment;
import com.obreria.android.CouponsSavedCouponsFragment;
import com.obreria.android.local.models.SearchFilter;
import com.obreria.android.rest.models.Coupon;
import com.obreria.android.rest.models.Coupon4H;
import com.obreria.android.rest.models.CouponBoss;
import com.obreria.android.rest.models.CouponGirlScout;
import com.obreria.android.rest.models.CouponMilitary;
import com.obreria.android.rest.models.CouponTeacher;
import com.obreria.android.rest.models.DemandwareUser;
import com.obreria.android.rest.models.Loyality.CouponHealthcare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Both factory methods are synchronized and create the instance only when none exists, so the
 * constructor's filter setup runs once for the static field.
 */
public class CouponManager {
    private static CouponManager instance = null;
    /**
     * Replaceable through setSearchFilter. filterCoupons reads the filter map on each call, so a
     * new filter takes effect on the next call.
     */
    public SearchFilter searchFilter = new SearchFilter();

    /**
     * Window in seconds: 60*60*36 = 129600. It bounds both "expires soon" (ending within the next
     * 36 hours) and "recently expired" (ended within the last 36 hours).
     */
    static int expirationWindow = 60*60*36;//36 hours

    /**
     * Private, so instances come only from the static accessors. The filter is initialised here,
     * before any caller can reach the instance.
     */
    private CouponManager() {
        searchFilter.initCouponSearch();
    }

    /**
     * Same lazy creation as getInstance without returning the instance, so start-up code can build
     * it early; a second call does nothing.
     */
    public static synchronized void initializeInstance() {
        if (instance == null) {
            instance = new CouponManager();
        }
    }

    public static synchronized CouponManager getInstance() {
        if (instance == null) {
            instance = new CouponManager();
        }
        return instance;
    }

    /**
     * Removes saved coupons that are not in the incoming list and unsubscribes from their topics.
     *
     * @param newCoupons - current list of coupons
     */
    public void updateSavedCoupons(List newCoupons) {
        // An empty list leaves saved coupons and their topic subscriptions untouched, rather than
        // treating every saved coupon as gone.
        if (newCoupons.size() > 0) {
            // Comes back already pruned of long-expired coupons, so only the remaining ones are
            // checked against newCoupons.
            List<Coupon> coupons = getSavedCoupons();
            List<Coupon> couponsToRemove = new ArrayList<>();

            for (Coupon c : coupons) {
                // Membership depends on Coupon's equals, because contains compares each element of
                // the raw newCoupons list.
                if (newCoupons.contains(c)) {
                    continue;
                }

                couponsToRemove.add(c);
                //old coupon
                FirebaseMessaging.getInstance().unsubscribeFromTopic("coupon_id_" + c.getId().toString());
            }

            // Removal happens after the loop, because removing inside the for-each would throw
            // ConcurrentModificationException.
            coupons.removeAll(couponsToRemove);
            // Written even when nothing was removed, replacing the stored list with the current
            // one.
            PreferencesManager.getInstance().putObject("SAVED_COUPONS", coupons);
        }
    }

    /**
     * Returns User saved coupons. Iterates through the coupons, and if they are expired for longer then allowed, removes them from the list.
     * @return List of Coupon Objects
     */
    public List<Coupon> getSavedCoupons() {
        // Null when nothing has been stored, in which case an empty list is used. The array is
        // copied into an ArrayList because the list Arrays.asList returns has a fixed size and
        // cannot have entries removed.
        Coupon[] savedCouponsArray = PreferencesManager.getInstance().getObject("SAVED_COUPONS", Coupon[].class);
        ArrayList<Coupon> savedCoupons;
        if (savedCouponsArray != null) {
            savedCoupons = new ArrayList<Coupon>(Arrays.asList(savedCouponsArray));
        }
        else {
            savedCoupons = new ArrayList<>();
        }

        List<Coupon> removableSet = new ArrayList<>();
        boolean removedExpiredItems = false;
        for (Coupon coupon : savedCoupons) {
            // Drops coupons that ended longer ago than the window: one that ended 10 hours ago
            // stays, one that ended 40 hours ago is removed. A coupon ending exactly now is not
            // yet expired, since the test is strictly less than.
            if (couponIsExpired(coupon) && !couponIsRecentlyExpired(coupon)) {
                removableSet.add(coupon);
                removedExpiredItems = true;
            }
        }
        savedCoupons.removeAll(removableSet);

        // Storage is rewritten only when pruning changed the list.
        if (removedExpiredItems)
        {
            PreferencesManager.getInstance().putObject("SAVED_COUPONS", savedCoupons);
        }

        return savedCoupons;
    }

    /**
     * Each loyalty discount lives under its own preferences key. Each getter returns what
     * getObject yields for that key and class, and each setter overwrites the stored object.
     */
    public CouponGirlScout getGirlScoutDiscount() {
        return PreferencesManager.getInstance().getObject("LOYALTY_PROGRAM_GIRL_SCOUTS", CouponGirlScout.class);
    }

    public void saveGirlScoutDiscount(CouponGirlScout coupon) {
        PreferencesManager.getInstance().putObject("LOYALTY_PROGRAM_GIRL_SCOUTS", coupon);
    }

    public Coupon4H get4HDiscount() {
        return PreferencesManager.getInstance().getObject("LOYALTY_PROGRAM_4H", Coupon4H.class);
    }

    public void save4HDiscount(Coupon4H coupon) {
        PreferencesManager.getInstance().putObject("LOYALTY_PROGRAM_4H", coupon);
    }

    public CouponTeacher getTeacherDiscount() {
        return PreferencesManager.getInstance().getObject("LOYALTY_PROGRAM_TEACHER", CouponTeacher.class);
    }

    public void saveTeacherDiscount(CouponTeacher coupon) {
        PreferencesManager.getInstance().putObject("LOYALTY_PROGRAM_TEACHER", coupon);
    }

    public CouponHealthcare getHealthcareDiscount() {
        return PreferencesManager.getInstance().getObject("LOYALTY_PROGRAM_HEALTHCARE", CouponHealthcare.class);
    }

    public void saveHealthcareDiscount(CouponHealthcare coupon) {
        PreferencesManager.getInstance().putObject("LOYALTY_PROGRAM_HEALTHCARE", coupon);
    }

    public CouponMilitary getMilitaryDiscount() {
        return PreferencesManager.getInstance().getObject("LOYALTY_PROGRAM_MILITARY", CouponMilitary.class);
    }

    public void saveMilitaryDiscount(CouponMilitary coupon) {
        PreferencesManager.getInstance().putObject("LOYALTY_PROGRAM_MILITARY", coupon);
    }

    public CouponBoss getBossDiscount() {
        return PreferencesManager.getInstance().getObject("LOYALTY_PROGRAM_BOSS", CouponBoss.class);
    }

    /**
     * Stamps lastUpdated with the current time in milliseconds on the caller's object before
     * storing it; the other discount setters store their object unchanged.
     */
    public void saveBossDiscount(CouponBoss coupon) {
        coupon.setLastUpdated(new Date().getTime());
        PreferencesManager.getInstance().putObject("LOYALTY_PROGRAM_BOSS", coupon);
    }

    public DemandwareUser getDemandwareUser() {
        return PreferencesManager.getInstance().getObject("DEMANDWARE_USER", DemandwareUser.class);
    }

    public void saveDemandwareUser(DemandwareUser demandwareUser) {
        PreferencesManager.getInstance().putObject("DEMANDWARE_USER", demandwareUser);
    }

    public void saveCouponCustomerId(String customerId) {
        PreferencesManager.getInstance().putString("COUPON_CUSTOMER_ID", customerId);
    }

    /**
     * Goes through getSavedCoupons, so the toggle also persists any pruning done while reading.
     */
    public void saveCoupon (Coupon coupon) {
        List<Coupon> savedCoupons = getSavedCoupons();

        //toggle: remove if already saved, otherwise add
        if (!savedCoupons.remove(coupon)) {
            savedCoupons.add(coupon);
        }

        PreferencesManager.getInstance().putObject("SAVED_COUPONS", savedCoupons);
    }

    /**
     * Reads and prunes the stored list on every call.
     */
    public boolean savedContains(Coupon coupon) {
        List<Coupon> savedCoupons = getSavedCoupons();

        return savedCoupons.contains(coupon);
    }

    /**
     * Dates are compared as epoch seconds cast to int. Returns true only when the start lies
     * strictly in the future.
     */
    public static boolean couponNotValidYet(Coupon coupon) {
        int couponNow = (int) (System.currentTimeMillis()/1000);

        if (coupon.getStartDate().intValue() > couponNow) {
            return true;
        }

        return false;
    }

    /**
     * True when the end date lies strictly between now and now + 129600 seconds: a coupon ending
     * in 20 hours qualifies, one ending in 40 hours or already ended does not.
     */
    public static boolean couponExpiresSoon(Coupon coupon) {
        int couponNow = (int) (System.currentTimeMillis()/1000);

        if (coupon.getEndDate().intValue() > couponNow && coupon.getEndDate().intValue() < couponNow + expirationWindow) {
            return true;
        }

        return false;
    }

    /**
     * A strictly past end date, ignoring the window, so recently expired coupons count as expired
     * too.
     */
    public static boolean couponIsExpired(Coupon coupon) {
        int couponNow = (int) (System.currentTimeMillis()/1000);

        if (coupon.getEndDate().intValue() < couponNow) {
            return true;
        }

        return false;
    }

    /**
     * Ended 35 hours ago gives true, ended 37 hours ago gives false. Together with
     * couponIsExpired, this splits expired coupons into those getSavedCoupons keeps and those it
     * drops.
     */
    public static boolean couponIsRecentlyExpired(Coupon coupon) {
        //return true if coupon is expired within expiration window (aka "recently")
        int couponNow = (int) (System.currentTimeMillis()/1000);

        if (coupon.getEndDate().intValue() < couponNow && coupon.getEndDate().intValue() + expirationWindow > couponNow) {
            return true;
        }

        return false;
    }

    /**
     * Oldest start date first.
     */
    Comparator<Coupon> recentAscendingComparator = new Comparator<Coupon>() {
        @Override
        public int compare(Coupon c1, Coupon c2) {
            return c1.getStartDate().compareTo(c2.getStartDate());
        }
    };

    /**
     * Newest start date first; filterCoupons uses it for "Recently Added".
     */
    Comparator<Coupon> recentDescendingComparator = new Comparator<Coupon>() {
        @Override
        public int compare(Coupon c1, Coupon c2) {
            return c2.getStartDate().compareTo(c1.getStartDate());
        }
    };

    /**
     * Earliest end date first; filterCoupons uses it for "Expires Soon".
     */
    Comparator<Coupon> dateAscendingComparator = new Comparator<Coupon>() {
        @Override
        public int compare(Coupon c1, Coupon c2) {
            return c1.getEndDate().compareTo(c2.getEndDate());
        }
    };

    /**
     * Latest end date first.
     */
    Comparator<Coupon> dateDescendingComparator = new Comparator<Coupon>() {
        @Override
        public int compare(Coupon c1, Coupon c2) {
            return c2.getEndDate().compareTo(c1.getEndDate());
        }
    };

    /**
     * Keys and values of the filter map read by filterCoupons. Each entry's first string is parsed
     * as one of these integers.
     */
    public static final String SORT_VIEW = "SORT_VIEW";
    public static final int SORT_VIEW_DEFAULT_VALUE = 0;
    public static final int SORT_VIEW_RECENTLY_ADDED_VALUE = 1;
    public static final int SORT_VIEW_EXPIRES_SOON_VALUE = 2;
    public static final String FILTER_VIEW = "FILTER_VIEW";
    public static final int FILTER_VIEW_ALL_VALUE = 0;
    public static final int FILTER_VIEW_ONLINE_VALUE = 1;
    public static final int FILTER_VIEW_INSTORE_VALUE = 2;
    public static final int FILTER_VIEW_JUST_FOR_YOU_VALUE = 3;

    /**
     * Copies both screens' lists without nameless or girl-scout-program entries. It then applies
     * each filter-map entry to both copies in the map's iteration order, redraws the filter chips,
     * and passes the results to resetCoupons.
     */
    public void filterCoupons() {
        // Both screens must exist, since their views and lists are used below; if either is
        // missing, nothing changes.
        if (CouponsAllCouponsFragment.getInstance() == null || CouponsSavedCouponsFragment.getInstance() == null) {
            return;
        }

        ArrayList filtersLabels = new ArrayList<String>();
        CouponsAllCouponsFragment.getInstance().filterLayout.removeAllViews();
        CouponsSavedCouponsFragment.getInstance().filterLayout.removeAllViews();

        // New lists, so the sorting and removing below never alter the lists read from the
        // fragments.
        List<Coupon> coupons = new ArrayList<Coupon>();
        List<Coupon> savedCoupons = new ArrayList<Coupon>();

        for (Coupon coupon : CouponsAllCouponsFragment.getInstance().coupons) {
            if (coupon.getName() != null && !coupon.getName().equals("LOYALTY_PROGRAM_GIRL_SCOUTS")) {
                coupons.add(coupon);
            }
        }
        for (Coupon coupon : CouponsSavedCouponsFragment.getInstance().coupons) {
            if (coupon.getName() != null && !coupon.getName().equals("LOYALTY_PROGRAM_GIRL_SCOUTS")) {
                savedCoupons.add(coupon);
            }
        }

        // Aliases of the copies, so each entry narrows or reorders the result left by the previous
        // one.
        List<Coupon> couponsFiltered = coupons;
        List<Coupon> savedCouponsFiltered = savedCoupons;

        if (!searchFilter.getFilterMap().isEmpty()) {
            for (Map.Entry<String, ArrayList<String>> entry : searchFilter.getFilterMap().entrySet()) {
                String filterValue = "";
                // Created fresh for each entry; only the FILTER_VIEW branch uses them.
                Iterator<Coupon> couponsIterator = couponsFiltered.iterator();
                Iterator<Coupon> savedCouponsIterator = savedCouponsFiltered.iterator();
                // No-op comparator for a sort value of 0 or an unknown value. Collections.sort is
                // stable, so the order then stays unchanged.
                Comparator sortComparator = new Comparator<Coupon>() {
                    @Override
                    public int compare(Coupon c1, Coupon c2) { return 0; }
                };

                switch (entry.getKey()) {
                    case SORT_VIEW:
                        // Throws if the entry's list is empty or its first value is not an integer
                        // string.
                        int sortViewValue = Integer.valueOf(entry.getValue().get(0));
                        switch (sortViewValue) {
                            case SORT_VIEW_RECENTLY_ADDED_VALUE:
                                sortComparator = recentDescendingComparator;
                                filterValue = "Recently Added";
                                filtersLabels.add("Most recent first");
                                break;
                            case SORT_VIEW_EXPIRES_SOON_VALUE:
                                sortComparator = dateAscendingComparator;
                                filterValue = "Expires Soon";
                                filtersLabels.add("Expiring soon first");
                                break;
                            default:
                                break;
                        }

                        Collections.sort(couponsFiltered, sortComparator);
                        Collections.sort(savedCouponsFiltered, sortComparator);

                        break;

                    case FILTER_VIEW:
                        int filterViewValue = Integer.valueOf(entry.getValue().get(0));
                        switch (filterViewValue) {
                            // Online and In-Store only set filterValue; the type loops below then
                            // keep coupons whose couponType contains that text, ignoring case.
                            case FILTER_VIEW_ONLINE_VALUE:
                                filterValue = "Online";
                                break;
                            case FILTER_VIEW_INSTORE_VALUE:
                                filterValue = "In-Store";
                                break;
                            case FILTER_VIEW_JUST_FOR_YOU_VALUE:
                                filterValue = "Just for You";
                                // Removes coupons without the justForMe flag. These loops exhaust
                                // both iterators, so the couponType loops below find nothing left
                                // and do not filter by type.
                                while (couponsIterator.hasNext()) {
                                    Coupon tempCoupon = couponsIterator.next();

                                    if (!tempCoupon.getJustForMe()) {
                                        couponsIterator.remove();
                                    }
                                }
                                while (savedCouponsIterator.hasNext()) {
                                    Coupon tempCoupon = savedCouponsIterator.next();

                                    if (!tempCoupon.getJustForMe()) {
                                        savedCouponsIterator.remove();
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                        while (couponsIterator.hasNext()) {
                            Coupon tempCoupon = couponsIterator.next();

                            // An empty filterValue (All, or an unknown value) keeps every coupon.
                            // Otherwise contains matches substrings, so a type of "Online Only"
                            // passes the Online filter.
                            if (!filterValue.equals("") && !tempCoupon.getCouponType().toLowerCase().contains(filterValue.toLowerCase())) {
                                couponsIterator.remove();
                            }
                        }
                        while (savedCouponsIterator.hasNext()) {
                            Coupon tempCoupon = savedCouponsIterator.next();

                            if (!filterValue.equals("") && !tempCoupon.getCouponType().toLowerCase().contains(filterValue.toLowerCase())) {
                                savedCouponsIterator.remove();
                            }
                        }

                        // Added even when empty, so the All choice contributes an empty label to
                        // the analytics string.
                        filtersLabels.add(filterValue);
                        break;
                }

                // Only a non-empty choice gets a chip on each screen, and the entry is passed
                // along with its label.
                if (!filterValue.equals("")) {
                    CouponsAllCouponsFragment.getInstance().addFilterView(filterValue, entry);
                    CouponsSavedCouponsFragment.getInstance().addFilterView(filterValue, entry);
                }
            }
        }

        CouponsAllCouponsFragment.getInstance().resetCoupons(couponsFiltered);
        CouponsSavedCouponsFragment.getInstance().resetCoupons(savedCouponsFiltered);

        // Logged after both screens are reset, with labels joined by commas, for example "Most
        // recent first,Online".
        AnalyticsManager.getInstance().logEvent("rewards_couponfilter", "Rewards and Coupons", "Coupon Filter", TextUtils.join(",", filtersLabels));
    }

    public void setSearchFilter(SearchFilter filter) {
        searchFilter = filter;
    }

    /**
     * Works on the pruned saved list, so coupons already dropped for long expiry are neither
     * subscribed nor unsubscribed here.
     */
    public void setSubscriptionToAllSavedCoupons(boolean subscriptionEnables) {
        List<Coupon> saved = getSavedCoupons();

        for (Coupon coupon : saved) {
            if (subscriptionEnables) {
                FirebaseMessaging.getInstance().subscribeToTopic("coupon_id_" + coupon.getId().toString());
            }
            else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("coupon_id_" + coupon.getId().toString());
            }
        }
    }
}
