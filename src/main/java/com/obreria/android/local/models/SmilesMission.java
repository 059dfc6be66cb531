/*
 * Turns a REST Mission into a local mission model and keeps it current. fromRestObject builds a
 * new instance and updateFrom refreshes an existing one. Both run the same loaders in order
 * (reward, coupons, then objectives), parsing dates as UTC through one shared format and flag
 * strings through parseBoolean. The loaders write the package-private fields of SmilesReward and
 * SmilesObjective directly. Completion and start state also depend on the SmilesManager singleton:
 * isFullyComplete and loadObjectives read its picked coupons, and start() hands off to the mission
 * it holds and then saves.
 */
package com.obreria.android.local.models;

import android.text.format.DateUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.obreria.android.rest.models.Mission;
import com.obreria.android.utilities.SmilesManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class SmilesMission {

    private Integer id;
    private String name;
    private String dashboardCopyHeadline;
    private String dashboardCopyMissionComplete;
    private String detailsExclusions;
    private String bannerCopy;

    private Date startDate;
    private Date endDate;

    private String objectiveLink;

    //user specific
    private boolean isComplete;
    /**
     * Set only by fromRestObject; updateFrom leaves it alone. When false, hasStarted marks the
     * mission started on its first call.
     */
    private boolean optInRequired;

    /**
     * Starts false on every new instance and is changed only by hasStarted and start; neither
     * loader touches it, so a refresh keeps the started state.
     */
    boolean started = false;

    /**
     * Becomes true only in loadObjectives, when the raw checklist link equals "pickCoupon"; no
     * later refresh sets it back to false.
     */
    private boolean isQuickPickCoupon = false;

    /**
     * Replaced by a fresh list on each load, so a list obtained earlier through getObjectives
     * keeps the old objectives.
     */
    List<SmilesObjective> objectives = new ArrayList<>();
    /**
     * Cleared and refilled in place by loadCoupons, so a list obtained earlier through getCoupons
     * sees the rebuilt contents.
     */
    List<SmilesReward> coupons = new ArrayList<>();
    /**
     * loadReward overwrites this object's fields and keeps the object itself, so any holder of
     * getReward's result sees refreshed values.
     */
    SmilesReward reward = new SmilesReward();

    public boolean isComplete() {
        return isComplete;
    }

    /**
     * A coupon picked in SmilesManager for this mission counts as full completion on its own.
     * Otherwise every objective must be completed and the server completion flag must be set; with
     * no objectives, isComplete alone decides.
     */
    public boolean isFullyComplete() {

        if (SmilesManager.getInstance().getPickedCoupon(this) != null) {
            return true;
        }

        boolean allObjectivesComplete = true;
        for (SmilesObjective obj : objectives) {
            if (!obj.isCompleted()) {
                allObjectivesComplete = false;
            }
        }
        return allObjectivesComplete && isComplete;
    }

    /**
     * Rounds a partial day up. An end 36 hours ahead gives 1.5, returned as 2; an end 12 hours
     * past gives -0.5, which ceil turns into 0, so a negative count appears only after a full day
     * past the end. endDate must be non-null, or getTime throws.
     */
    public int getDaysUntilExpiration() {
        long nowLong = System.currentTimeMillis();
        int daysUntilExpiration = (int) Math.ceil((endDate.getTime() - nowLong) / (double) DateUtils.DAY_IN_MILLIS);

        return daysUntilExpiration;
    }

    /**
     * A mission without opt-in is treated as started the first time this is asked and stays that
     * way. An opt-in mission reports started only after start() has run.
     */
    public boolean hasStarted() {
        if (!optInRequired && !started) {
            started = true;
        }
        return started;
    }

    /**
     * Runs once only. started is set first, so a second call does nothing. Needs SmilesManager to
     * hold a Mission under this name. The change is saved right after the managed mission is started.
     */
    public void start() {
        if (!started) {
            started = true;
            SmilesManager smilesManager = SmilesManager.getInstance();
            // If getMission returns this same instance, its start() finds started already true and
            // returns at once, so the hand-off cannot loop.
            SmilesMission managedMission = smilesManager.getMission(name);
            managedMission.start();
            SmilesManager.getInstance().save();

            HashMap<String, String> eventDictionary = new HashMap<>();
            eventDictionary.put("MissionName", name);
        }
    }

    /**
     * Both bounds are strict: a time exactly at startDate or endDate gives false, and a missing
     * date gives false.
     */
    public boolean isCurrent() {

        if (startDate == null || endDate == null) {
            return false;
        }

        Date now = Calendar.getInstance().getTime();

        if (startDate.before(now) && endDate.after(now)) {
            return true;
        } else {
            return false;
        }
    }

    public String getName() {
        return (name == null) ? "" : name;
    }

    /**
     * Null name and details come back as "" from these two getters, while getDetailsExclusions
     * returns the raw value, which may be null.
     */
    public String getDetails() {
        return (detailsExclusions == null) ? "" : detailsExclusions;
    }

    public List<SmilesObjective> getObjectives() {
        return objectives;
    }

    public List<SmilesReward> getCoupons() {
        return coupons;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Formats in the device's default time zone, while the dates were parsed as UTC, so the
     * displayed day can differ from the server's day. A null end date gives "".
     */
    public String getEndDate(String format) {
        String endDateString = new String();

        endDateString = (endDate != null) ? new SimpleDateFormat(format).format(endDate) : endDateString;

        return endDateString;
    }

    public SmilesReward getReward() {
        return reward;
    }

    public String getDetailsExclusions() {
        return detailsExclusions;
    }

    public String getBannerCopy() {
        return bannerCopy;
    }

    public String getDashboardCopyMissionComplete() {
        return dashboardCopyMissionComplete;
    }

    public String getDashboardCopyHeadline() {
        return dashboardCopyHeadline;
    }

    /**
     * Matches on mission name only. This overloads Object.equals rather than overriding it, so
     * collections and calls typed as equals(Object) do not use it.
     */
    public boolean equals(Mission restMission) {
        if (this.name.equals(restMission.getMissionName())) {
            return true;
        } else {
            return false;
        }
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    /**
     * The HH field is 24-hour. The trailing Z is a literal, and the format's time zone is set to
     * UTC, so times are read as UTC. The format instance is shared by every parse in this call.
     */
    public static SmilesMission fromRestObject(Mission restMission) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        SmilesMission mission = new SmilesMission();

        mission.name = restMission.getMissionName();
        mission.id = restMission.getMissionID();
        mission.isComplete = parseBoolean(restMission.getCompletedMission());
        mission.optInRequired = parseBoolean(restMission.getMissionOptInRequired());

        loadReward(mission, restMission, format);
        loadCoupons(mission, restMission, format);
        // name is assigned above because loadObjectives looks up picked coupons by it. isComplete
        // is parsed first because loadObjectives may force it to true.
        loadObjectives(mission, restMission);

        mission.dashboardCopyHeadline = restMission.getMissionHeadlineCopyDashboard();
        mission.dashboardCopyMissionComplete = restMission.getDashboardMissionCompleteMessage();

        mission.detailsExclusions = restMission.getMissionDetailsExclusions();
        mission.bannerCopy = restMission.getBannerMessage();

        mission.startDate = parseDate(format, restMission.getMissionStartDate());
        mission.endDate = parseDate(format, restMission.getMissionEndDate());

        return mission;
    }

    /**
     * Refreshes only the completion flag, reward, coupons, objectives and banner text. Name, id,
     * dates, dashboard copy, details, optInRequired and started keep their earlier values.
     */
    public void updateFrom(Mission restMission) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Parsed before loadObjectives so that a picked-coupon match there can still set the
        // mission complete afterward.
        this.isComplete = parseBoolean(restMission.getCompletedMission());

        loadReward(this, restMission, format);
        loadCoupons(this, restMission, format);
        loadObjectives(this, restMission);

        this.bannerCopy = restMission.getBannerMessage();

    }

    /**
     * The main reward is always single-use and has isCoupon set to false, which tells it apart
     * from entries built by loadCoupons, whose isCoupon defaults to true. instoreOnline is
     * upper-cased when present. When the REST value is null, a refresh keeps the previous value
     * and a new mission leaves it null.
     */
    private static void loadReward(SmilesMission currentMission, Mission restMission, SimpleDateFormat format) {
        if (currentMission.reward == null) {
            currentMission.reward = new SmilesReward();
        }
        currentMission.reward.headline = restMission.getMissionReward();
        currentMission.reward.singleUse = true;
        if (restMission.getRewardInstoreOnline() != null) {
            currentMission.reward.instoreOnline = restMission.getRewardInstoreOnline().toUpperCase();
        }

        currentMission.reward.redeemed = parseBoolean(restMission.getMissionRewardRedeemed());
        currentMission.reward.setRedeemedDate(restMission.getMissionRewardRedeemedDate());
        currentMission.reward.barcode = restMission.getRewardBarcode();
        currentMission.reward.orceCode = restMission.getOrceCouponCode();
        currentMission.reward.discountValue = restMission.getRewardCouponDiscountValue();
        currentMission.reward.discountType = restMission.getRewardCouponDiscountType();
        currentMission.reward.dicountExpiration = parseDate(format, restMission.getRewardCouponExpiration());
        currentMission.reward.description = restMission.getMissionRewardDetail();
        currentMission.reward.exclusions = restMission.getRewardExclusions();
        currentMission.reward.startDate = parseDate(format, restMission.getRewardStartDate());
        currentMission.reward.endDate = parseDate(format, restMission.getRewardEndDate());
        currentMission.reward.promoCode = restMission.getRewardPromoCode();

        currentMission.reward.isCoupon = false;
    }

    /**
     * The coupon list is cleared and rebuilt on each load, so a refresh replaces existing coupons.
     * Each present slot's instore/online value must be non-null, or toUpperCase throws.
     */
    private static void loadCoupons(SmilesMission currentMission, Mission restMission, SimpleDateFormat format) {
        if (currentMission.coupons == null) {
            currentMission.coupons = new ArrayList<>();
        }

        currentMission.coupons.clear();
        // After clear() this is 0, so each "< n" test passes and only a non-null headline decides
        // whether a slot is added. Slots are appended in order, so list positions shift when a
        // slot is absent: with only slots 1 and 3 present, the coupons sit at index 0 and 1.
        int currentCouponCount = currentMission.coupons.size();

        if (restMission.getCoupon1Headline() != null && currentCouponCount < 1) {
            SmilesReward coupon = new SmilesReward();
            coupon.headline = restMission.getCoupon1Headline();
            coupon.singleUse = parseBoolean(restMission.getCoupon1SingleUse());
            coupon.instoreOnline = restMission.getCoupon1InstoreOnline().toUpperCase();
            coupon.redeemed = parseBoolean(restMission.getCoupon1Redeemed());
            coupon.barcode = restMission.getCoupon1Barcode();
            coupon.discountValue = restMission.getCoupon1DiscountValue();
            coupon.discountType = restMission.getCoupon1DiscountType();
            coupon.dicountExpiration = parseDate(format, restMission.getCoupon1Expiration());
            coupon.exclusions = restMission.getCoupon1Exclusions();
            coupon.description = restMission.getCoupon1Description();
            coupon.startDate = parseDate(format, restMission.getCoupon1StartDate());
            coupon.endDate = parseDate(format, restMission.getCoupon1EndDate());
            coupon.promoCode = restMission.getPromoCode1();
            currentMission.coupons.add(coupon);
        }
        if (restMission.getCoupon2Headline() != null && currentCouponCount < 2) {
            SmilesReward coupon = new SmilesReward();
            coupon.headline = restMission.getCoupon2Headline();
            coupon.singleUse = parseBoolean(restMission.getCoupon2SingleUse());
            coupon.instoreOnline = restMission.getCoupon2InstoreOnline().toUpperCase();
            coupon.redeemed = parseBoolean(restMission.getCoupon2Redeemed());
            coupon.barcode = restMission.getCoupon2Barcode();
            coupon.discountValue = restMission.getCoupon2DiscountValue();
            coupon.discountType = restMission.getCoupon2DiscountType();
            coupon.dicountExpiration = parseDate(format, restMission.getCoupon2Expiration());
            coupon.exclusions = restMission.getCoupon2Exclusions();
            coupon.description = restMission.getCoupon2Description();
            coupon.startDate = parseDate(format, restMission.getCoupon2StartDate());
            coupon.endDate = parseDate(format, restMission.getCoupon2EndDate());
            coupon.promoCode = restMission.getPromoCode2();
            currentMission.coupons.add(coupon);
        }
        if (restMission.getCoupon3Headline() != null && currentCouponCount < 3) {
            SmilesReward coupon = new SmilesReward();
            coupon.headline = restMission.getCoupon3Headline();
            coupon.singleUse = parseBoolean(restMission.getCoupon3SingleUse());
            coupon.instoreOnline = restMission.getCoupon3InstoreOnline().toUpperCase();
            coupon.redeemed = parseBoolean(restMission.getCoupon3Redeemed());
            coupon.barcode = restMission.getCoupon3Barcode();
            coupon.discountValue = restMission.getCoupon3DiscountValue();
            coupon.discountType = restMission.getCoupon3DiscountType();
            coupon.dicountExpiration = parseDate(format, restMission.getCoupon3Expiration());
            coupon.exclusions = restMission.getCoupon3exclusions();
            coupon.description = restMission.getCoupon3Description();
            coupon.startDate = parseDate(format, restMission.getCoupon3StartDate());
            coupon.endDate = parseDate(format, restMission.getCoupon3EndDate());
            coupon.promoCode = restMission.getPromoCode3();
            currentMission.coupons.add(coupon);
        }
        if (restMission.getCoupon4Headline() != null && currentCouponCount < 4) {
            SmilesReward coupon = new SmilesReward();
            coupon.headline = restMission.getCoupon4Headline();
            coupon.singleUse = parseBoolean(restMission.getCoupon4SingleUse());
            coupon.instoreOnline = restMission.getCoupon4InstoreOnline().toUpperCase();
            coupon.redeemed = parseBoolean(restMission.getCoupon4Redeemed());
            coupon.barcode = restMission.getCoupon4Barcode();
            coupon.discountValue = restMission.getCoupon4DiscountValue();
            coupon.discountType = restMission.getCoupon4DiscountType();
            coupon.dicountExpiration = parseDate(format, restMission.getCoupon4Expiration());
            coupon.description = restMission.getCoupon4Description();
            coupon.exclusions = restMission.getCoupon4Exclusions();
            coupon.startDate = parseDate(format, restMission.getCoupon4StartDate());
            coupon.endDate = parseDate(format, restMission.getCoupon4EndDate());
            coupon.promoCode = restMission.getPromoCode4();
            currentMission.coupons.add(coupon);
        }
        if (restMission.getCoupon5Headline() != null && currentCouponCount < 5) {
            SmilesReward coupon = new SmilesReward();
            coupon.headline = restMission.getCoupon5Headline();
            coupon.singleUse = parseBoolean(restMission.getCoupon5SingleUse());
            coupon.instoreOnline = restMission.getCoupon5InstoreOnline().toUpperCase();
            coupon.redeemed = parseBoolean(restMission.getCoupon5Redeemed());
            coupon.barcode = restMission.getCoupon5Barcode();
            coupon.discountValue = restMission.getCoupon5DiscountValue();
            coupon.discountType = restMission.getCoupon5DiscountType();
            coupon.dicountExpiration = parseDate(format, restMission.getCoupon5Expiration());
            coupon.exclusions = restMission.getCoupon5Exclusions();
            coupon.description = restMission.getCoupon5Description();
            coupon.startDate = parseDate(format, restMission.getCoupon5StartDate());
            coupon.endDate = parseDate(format, restMission.getCoupon5EndDate());
            coupon.promoCode = restMission.getPromoCode5();
            currentMission.coupons.add(coupon);
        }
    }

    /**
     * Builds a new list from up to five checklist slots, skipping null or empty text, and assigns
     * it to the mission only at the end.
     */
    private static void loadObjectives(SmilesMission currentMission, Mission restMission) {
        List<SmilesObjective> objectives = new ArrayList<>();

        if (restMission.getMissionChecklist1() != null && !restMission.getMissionChecklist1().equals("")) {
            SmilesObjective obj = new SmilesObjective();

            obj.copy = restMission.getMissionChecklist1();
            obj.completed = parseBoolean(restMission.getCompletedChecklist1());
            obj.completedDate = restMission.getCompletedChecklistDate1();
            objectives.add(obj);
        }

        if (restMission.getMissionChecklist2() != null && !restMission.getMissionChecklist2().equals("")) {
            SmilesObjective obj = new SmilesObjective();

            obj.copy = restMission.getMissionChecklist2();
            obj.completed = parseBoolean(restMission.getCompletedChecklist2());
            obj.completedDate = restMission.getCompletedChecklistDate2();
            objectives.add(obj);
        }

        if (restMission.getMissionChecklist3() != null && !restMission.getMissionChecklist3().equals("")) {
            SmilesObjective obj = new SmilesObjective();

            obj.copy = restMission.getMissionChecklist3();
            obj.completed = parseBoolean(restMission.getCompletedChecklist3());
            obj.completedDate = restMission.getCompletedChecklistDate3();
            objectives.add(obj);
        }

        if (restMission.getMissionChecklist4() != null && !restMission.getMissionChecklist4().equals("")) {
            SmilesObjective obj = new SmilesObjective();

            obj.copy = restMission.getMissionChecklist4();
            obj.completed = parseBoolean(restMission.getCompletedChecklist4());
            obj.completedDate = restMission.getCompletedChecklistDate4();
            objectives.add(obj);
        }

        if (restMission.getMissionChecklist5() != null && !restMission.getMissionChecklist5().equals("")) {
            SmilesObjective obj = new SmilesObjective();

            obj.copy = restMission.getMissionChecklist5();
            obj.completed = parseBoolean(restMission.getCompletedChecklist5());
            obj.completedDate = restMission.getCompletedChecklistDate5();
            objectives.add(obj);
        }

        // Link handling runs only when at least one objective was built; with none, the raw link
        // is still stored on the mission below.
        if (objectives.size() > 0) {
            if (restMission.getMissionChecklistLink() != null) {

                //remove [LINK] from the string
                String originalObjectiveLink = restMission.getMissionChecklistLink();
                // Removes the marker together with its trailing space, so "[LINK] pickCoupon"
                // becomes "pickCoupon". Only the last objective receives the link.
                String correctedObjectiveLink = originalObjectiveLink.replace("[LINK] ", "");
                objectives.get(objectives.size() - 1).link = correctedObjectiveLink;
            }

            String lastObjective = objectives.get(objectives.size() - 1).copy;
        }

        currentMission.objectives = objectives;
        // Stores the raw link, not the stripped one, so the "pickCoupon" test below compares
        // against the unstripped string, and "[LINK] pickCoupon" would not match.
        currentMission.objectiveLink = restMission.getMissionChecklistLink();
        if (currentMission.objectiveLink != null && currentMission.objectiveLink.equals("pickCoupon")) {
            currentMission.isQuickPickCoupon = true;

            HashMap pickedCoupons = SmilesManager.getInstance().getSavedPickedCoupons();
            // The saved map is keyed by mission name, and each value is a Gson LinkedTreeMap keyed
            // by the SmilesManager email. An entry for this user marks the first objective done
            // and the mission complete. get(0) needs at least one objective, or it throws.
            if (pickedCoupons.size() > 0 && pickedCoupons.get(currentMission.name) != null && ((LinkedTreeMap) pickedCoupons.get(currentMission.name)).get(SmilesManager.getInstance().email) != null) {

                SmilesObjective pickCouponObjective = objectives.get(0);
                pickCouponObjective.completed = true;
                currentMission.setComplete(true);
            }
        }
    }

    /**
     * Null input and unparsable text both give null. Parse failures are logged through Timber and
     * not rethrown, so one bad date does not stop the load.
     */
    private static Date parseDate(SimpleDateFormat format, String date) {
        if (date != null) {
            try {
                return format.parse(date);
            } catch (ParseException e) {
                Timber.e(e);
            }
        }
        return null;
    }

    /**
     * The match is case-insensitive: "Y", "y" and "TRUE" give true, while "yes", "1", "N" and null
     * give false.
     */
    private static boolean parseBoolean(String booleanString) {
        if (booleanString != null) {
            String lowercaseValue = booleanString.toLowerCase();
            if (lowercaseValue.equals("y") || lowercaseValue.equals("true")) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }
}
