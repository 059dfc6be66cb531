/*
 * Keeps the signed-in user's loyalty missions, coupons and rewards, cached in preferences so a new
 * process starts with the last saved list. enqueue fetches mission data from the loyalty service
 * at most once per refresh interval unless forced, replaces the mission list, saves it and tells
 * the Listener whether it was updated. The counting, listing and banner methods read that
 * in-memory list, and missions whose first objective links to pickCoupon use the coupon the user
 * picked, stored per mission and per email under a separate preference key. The updating,
 * lastUpdate and updatedThisSession fields together decide whether enqueue may call the service.
 */
package com.obreria.android.utilities;

import com.google.gson.internal.LinkedTreeMap;
import com.obreria.android.local.models.SmilesMission;
import com.obreria.android.local.models.SmilesObjective;
import com.obreria.android.local.models.SmilesReward;
import com.obreria.android.rest.LoyaltyRestClient;
import com.obreria.android.rest.models.Mission;
import com.obreria.android.rest.models.MissionRequest;
import com.obreria.android.rest.models.SmilesResponse;
import com.obreria.android.rest.models.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class SmilesManager {

    private static SmilesManager instance;
    /**
     * 1000 * 60 * 60 is 3,600,000 milliseconds; the constructor lowers it to 60,000 outside
     * production.
     */
    private long REFRESH_INTERVAL = 1000 * 60 * 60; // 60 minute refresh interval in production
    private static final String SMILES_CLIENT_ID = "YOUR_SMILES_CLIENT_ID";
    private static final String SMILES_API_KEY = "YOUR_SMILES_API_KEY";
    /**
     * Objective link value marking a mission whose reward is one coupon chosen by the user rather
     * than all of its coupons.
     */
    public static final String PICK_COUPON_LINK = "pickCoupon";
    /**
     * Key inside the picked-coupon map; filled from the signed-in user by getSavedPickedCoupons
     * while still null.
     */
    public String email;
    String userRewardId;
    List<SmilesMission> missions;
    long lastUpdate;
    /**
     * True while a mission request is in flight; enqueue returns early while it is set.
     */
    boolean updating;
    // we only check the smiles response after 8/29/2018
    boolean afterGoLiveDate;
    /**
     * Set only when a successful response carries a reward number; until then the refresh interval
     * is ignored and each enqueue call fetches.
     */
    boolean updatedThisSession;

    /**
     * Restores missions, reward id and last update time from preferences. afterGoLiveDate becomes
     * true only when the current time is past the fixed launch time, parsed in the device's
     * default time zone, and stays false if parsing fails.
     */
    private SmilesManager() {
        afterGoLiveDate = false;
        updatedThisSession = false;
        updating = false;
        lastUpdate = 0;

        SmilesMission[] savedMissions = PreferencesManager.getInstance().getObject("SMILES_MISSIONS", SmilesMission[].class);
        if (savedMissions != null) {
            missions = new ArrayList<>(Arrays.asList(savedMissions));
        } else {
            missions = new ArrayList<>();
        }

        userRewardId = PreferencesManager.getInstance().getString("SMILES_USER_REWARD_ID", "");
        lastUpdate = PreferencesManager.getInstance().getLong("SMILES_LAST_UPDATE", 0l);
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            long goLive = format.parse("08/29/2018 00:00:00").getTime();
            afterGoLiveDate = System.currentTimeMillis() > goLive;
        } catch (ParseException e) {
            Timber.e(e);
        }

        if(!AccountManager.getInstance().isProd()) {
            REFRESH_INTERVAL = 1000 * 60; // 1 minute refresh on QA
        }
    }

    public static synchronized void initializeInstance() {
        if (instance == null) {
            instance = new SmilesManager();
        }
    }

    public static synchronized SmilesManager getInstance() {
        if (instance == null) {
            instance = new SmilesManager();
        }
        return instance;
    }

    /**
     * Needs both the launch time to have passed and a signed-in account, checked on each call.
     */
    public boolean isCampaignAvailable() {
        return afterGoLiveDate && AccountManager.getInstance().isSignedIn();
    }

    public boolean isAfterGoLiveDate() {
        return afterGoLiveDate;
    }

    /**
     * Counts unseen, current items: a pick-coupon mission counts only its picked coupon, other
     * missions count each coupon, and a completed mission's reward adds one more. A mission with
     * two unseen current coupons and an unseen current reward, once complete, gives 3. getCoupons
     * must not return null.
     */
    public int getNotificationCount() {
        int unviewedCount = 0;
        for (SmilesMission mission : missions) {
            if ((mission.getObjectives() != null && !mission.getObjectives().isEmpty() && mission.getObjectives().get(0).getLink() != null && mission.getObjectives().get(0).getLink().equals(PICK_COUPON_LINK))) {
                SmilesReward coupon = getPickedCoupon(mission);
                if (coupon != null) {
                    if (!coupon.hasBeenViewed() && coupon.isCurrent()) {
                        unviewedCount += 1;
                    }
                }
            } else {
                for (SmilesReward coupon : mission.getCoupons()) {
                    if (!coupon.hasBeenViewed() && coupon.isCurrent()) {
                        unviewedCount += 1;
                    }
                }
            }

            SmilesReward reward = mission.getReward();
            if (mission.isComplete() && reward != null && !reward.hasBeenViewed() && reward.isCurrent()) {
                unviewedCount += 1;
            }
        }
        return unviewedCount;
    }

    /**
     * Marks every current coupon, including those on pick-coupon missions, and each completed
     * mission's current reward as viewed, then saves, so getNotificationCount drops to 0 for them.
     */
    public void clearNotificationCount() {
        for (SmilesMission mission : missions) {
            for (SmilesReward coupon : mission.getCoupons()) {
                if (!coupon.hasBeenViewed() && coupon.isCurrent()) {
                    coupon.setViewed();
                }
            }

            SmilesReward reward = mission.getReward();
            if (mission.isComplete() && reward != null && !reward.hasBeenViewed() && reward.isCurrent()) {
                reward.setViewed();
            }
        }
        save();
    }

    public String getUserRewardId() {
        return userRewardId;
    }

    /**
     * Sorts the shared list in place first, so the banner comes from the first current mission in
     * comparator order; returns null when none is current.
     */
    public String getBannerMessage() {
        sortMissions();
        for (SmilesMission mission : missions) {
            if (mission.isCurrent()) {
                return mission.getBannerCopy();
            }
        }
        return null;
    }

    /**
     * Missions without a start date go first, and equal missions compare as 0.
     * Incomplete missions go first, then newer start dates.
     */
    Comparator<SmilesMission> smilesMissionComparator = new Comparator<SmilesMission>() {
        @Override
        public int compare(SmilesMission m1, SmilesMission m2) {
            if (m1.getStartDate() == null || m2.getStartDate() == null) {
                return m1.getStartDate() == null ? (m2.getStartDate() == null ? 0 : -1) : 1;
            }
            // isFullyComplete, not isComplete, decides this order; reversing the date comparison
            // puts a later start date before an earlier one.
            if (m1.isFullyComplete() != m2.isFullyComplete()) {
                return m1.isFullyComplete() ? 1 : -1;
            }
            return m2.getStartDate().compareTo(m1.getStartDate());
        }
    };

    /**
     * Collections.sort is stable, so missions that compare equal keep their previous order.
     */
    public void sortMissions() {
        Collections.sort(missions, smilesMissionComparator);
    }

    /**
     * Throws IndexOutOfBoundsException on an empty mission list, so callers need a non-empty list;
     * the order is whatever the last sort or fetch left.
     */
    public SmilesMission getCurrentMission() {
        // we will always return the first mission in the list
        return missions.get(0);
    }

    public List<SmilesMission> getMissions() {
        return missions;
    }

    public SmilesMission getMission(String name) {
        // Linear search by exact name returning the first match or null; each mission needs a
        // non-null name since equals is called on it.
        for (int i = 0, z = missions.size(); i < z; i++) {
            if (missions.get(i).getName().equals(name)) {
                return missions.get(i);
            }
        }
        return null;
    }

    // This will return every reward in our current missions that should be viewable in the rewards cabinet.
    public List<SmilesReward> getCurrentRewards() {
        // A completed mission's reward is added when current or upcoming; coupons follow the
        // pick-coupon rule of getNotificationCount, except that a picked coupon is added whether
        // or not it is current.
        List<SmilesReward> allCurrentRewards = new ArrayList<>();
        for (SmilesMission mission : missions) {
            SmilesReward reward = mission.getReward();
            if (mission.isComplete() && reward != null) {
                if (reward.isCurrent() || reward.isUpcoming()) {
                    allCurrentRewards.add(mission.getReward());
                }
            }
            if ((mission.getObjectives() != null && !mission.getObjectives().isEmpty() && mission.getObjectives().get(0).getLink() != null && mission.getObjectives().get(0).getLink().equals(PICK_COUPON_LINK))) {
                SmilesReward pickedCoupon = getPickedCoupon(mission);
                if (pickedCoupon != null) {
                    allCurrentRewards.add(pickedCoupon);
                }
            } else {
                for (SmilesReward coupon : mission.getCoupons()) {
                    if (coupon.isCurrent()) {
                        allCurrentRewards.add(coupon);
                    }
                }
            }
        }
        return allCurrentRewards;
    }

    // This will check if we've fetched already within the refresh interval, and request an update if we need to.
    public void enqueue(boolean pullToRefresh, Listener listener) {
        // if we are in the process of updating, or we don't need to get updated yet, return
        if (updating || (lastUpdate >= System.currentTimeMillis() - REFRESH_INTERVAL && !pullToRefresh && updatedThisSession)) {
            if (listener != null) {
                listener.onMissionsLoaded(false);
            }
            return;
        }

        User user = AccountManager.getInstance().getApiUser();
        if (user == null) {
            updating = false;
            if (listener != null) {
                listener.onMissionsLoaded(false);
            }
            return;
        }
        // Set before the asynchronous call so overlapping enqueue calls return early until a
        // callback clears it.
        updating = true;
        // get new mission data from the loyalty api, then notify the listener
        MissionRequest missionRequest = new MissionRequest(user.getEmail());
        // The user is identified by MissionRequest's getEmailhash value for the account email,
        // sent with the client id and key.
        Call<SmilesResponse> call = LoyaltyRestClient.getSmilesService().getMissionData(SMILES_CLIENT_ID, SMILES_API_KEY, missionRequest.getEmailhash(), "N");
        call.enqueue(new Callback<SmilesResponse>() {
            @Override
            public void onResponse(Call<SmilesResponse> call, Response<SmilesResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // lastUpdate moves forward on any successful body; if no reward number
                    // arrives, updatedThisSession stays false and the next enqueue still fetches.
                    lastUpdate = System.currentTimeMillis();
                    List<Mission> restMissions = response.body().getMission();
                    int missionCount = 0;
                    if (restMissions != null) {
                        missionCount = restMissions.size();
                    }
                    if (missionCount > 0) {
                        // The reward number is read from the first mission only and written to
                        // preferences at once, apart from save().
                        if (restMissions.get(0).getjOANNSmilesRewardNo() != null) {
                            userRewardId = restMissions.get(0).getjOANNSmilesRewardNo();
                            PreferencesManager.getInstance().putString("SMILES_USER_REWARD_ID", userRewardId);
                            updatedThisSession = true;
                        }
                        List<SmilesMission> allMissions = new ArrayList<>();
                        for (Mission restMission : restMissions) {
                            SmilesMission mission = SmilesMission.fromRestObject(restMission);
                            allMissions.add(mission);
                        }
                        // The list is replaced rather than merged; a null or empty mission list
                        // clears all missions.
                        missions = allMissions;
                    } else {
                        missions = new ArrayList<SmilesMission>();
                    }
                    save();
                    if (listener != null) {
                        listener.onMissionsLoaded(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onMissionsLoaded(false);
                    }
                }
                // Cleared only after the listener has run, so an enqueue made inside
                // onMissionsLoaded returns early.
                updating = false;
            }

            @Override
            public void onFailure(Call<SmilesResponse> call, Throwable t) {
                updating = false;
                if (listener != null) {
                    listener.onMissionsLoaded(false);
                }
                Timber.e(t);
            }
        });
    }

    /**
     * Writes only the mission list and last update time; the reward id and picked coupons live
     * under their own keys.
     */
    public void save() {
        PreferencesManager.getInstance().putObject("SMILES_MISSIONS", missions);
        PreferencesManager.getInstance().putLong("SMILES_LAST_UPDATE", lastUpdate);
    }

    /**
     * Clears the three stored keys and their in-memory values, leaving picked coupons, email,
     * updatedThisSession and updating as they were.
     */
    void reset() {
        PreferencesManager.getInstance().remove("SMILES_LAST_UPDATE");
        PreferencesManager.getInstance().remove("SMILES_USER_REWARD_ID");
        PreferencesManager.getInstance().remove("SMILES_MISSIONS");

        missions = new ArrayList<>();
        userRewardId = new String();
        lastUpdate = 0l;
    }

    /**
     * getSavedPickedCoupons runs first and also fills email, so the map key is the signed-in
     * user's email. The new per-mission map holds only this user, so any earlier entry for the
     * mission is replaced. The completion flags change only in memory; save() is not called here.
     */
    public void pickCoupon(String couponBarCode, SmilesMission mission, SmilesObjective objective) {
        HashMap<String, HashMap<String, String>> savedCoupons = getSavedPickedCoupons();
        HashMap<String, String> userMap = new HashMap<>();
        userMap.put(email, couponBarCode);
        savedCoupons.put(mission.getName(), userMap);
        objective.setCompleted(true);
        mission.setComplete(true);
        PreferencesManager.getInstance().putObject("SMILES_PICKED_COUPONS", savedCoupons);
    }

    /**
     * Returns the raw map decoded from preferences; when nothing is stored, a new empty map is
     * returned and nothing is written until pickCoupon stores one.
     */
    public HashMap getSavedPickedCoupons() {
        if (email == null && AccountManager.getInstance().getApiUser() != null) {
            email = AccountManager.getInstance().getApiUser().getEmail();
        }
        HashMap<String, HashMap<String, String>> savedCoupons = PreferencesManager.getInstance().getObject("SMILES_PICKED_COUPONS", HashMap.class);
        if(savedCoupons != null) {
            return savedCoupons;
        } else {
            return new HashMap<>();
        }
    }

    public SmilesReward getPickedCoupon(SmilesMission mission) {
        // the per-user maps come back from Gson as LinkedTreeMap
        HashMap savedCoupons = getSavedPickedCoupons();
        // Returns the first coupon of the mission whose barcode equals the one stored for this
        // mission and email, or null when nothing was picked or no coupon matches.
        if (savedCoupons.size() > 0 && savedCoupons.get(mission.getName()) != null && ((LinkedTreeMap) savedCoupons.get(mission.getName())).get(email) != null) {
            for (SmilesReward coupon : mission.getCoupons()) {
                if (((LinkedTreeMap) savedCoupons.get(mission.getName())).get(email).equals(coupon.getBarcode())) {
                    return coupon;
                }
            }
        }
        return null;
    }

    /**
     * Receives true only after a successful response has replaced and saved the missions, and
     * false in every skipped or failed case.
     */
    public interface Listener {
        void onMissionsLoaded(boolean updated);
    }
}
