/*
 * Holds one mission record mapped from a JSON object by Gson. Each private field is tied to a JSON
 * key by @SerializedName, and the public getters and setters only read or replace that field, with
 * no checks or conversion. Gson fills the fields by reflection, not through the setters, so a
 * getter returns what the payload held for its key, or null if the key was absent. Nearly every
 * value is a String, dates and flags included; the two Integer fields are the only typed ones. No
 * member links the checklist, reward, coupon and push-notification groups to one another.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

/**
 * Declares no constructor, so Java supplies the public no-argument one that Gson calls, and every
 * field starts as null until a matching key is read. There is no equals, hashCode or toString
 * override. Two instances holding identical data are therefore unequal under equals, and each
 * prints as its class name and hash. Instances are mutable and have no synchronization, so one
 * shared between threads needs outside locking if any thread calls a setter.
 */
public class Mission {

    /**
     * Gson matches JSON keys case-sensitively, so this field binds only to a key spelled exactly
     * orceCouponCode; a payload sending OrceCouponCode would leave it null. Gson skips keys the
     * class does not declare, so extra fields from the server never cause a parse error.
     */
    @SerializedName("orceCouponCode")
    private String orceCouponCode;
    /**
     * Gson binds by the annotation string, not the field name. Renaming this field changes nothing
     * in parsing, while editing the annotation changes which key is read. If two fields carry the
     * same annotation value, Gson throws when it builds the adapter for this class, so every new
     * field needs a key not already used.
     */
    @SerializedName("OBRERIASmilesRewardNo")
    private String obreRiaSmilesRewardNo;
    /**
     * Filled from its own key, separately from the reward number above; the class does not check
     * that the two are both present or both absent.
     */
    @SerializedName("OBRERIASmilesRewardPromoCode")
    private String obreRiaSmilesRewardPromoCode;
    /**
     * When an instance is written back out with a default Gson, null fields are left out instead
     * of being written as null. Serializing an instance parsed from a partial payload therefore
     * yields only the keys that had values.
     */
    @SerializedName("MissionName")
    private String missionName;
    /**
     * Stored as text. Gson's String adapter also accepts a JSON boolean or number and keeps its
     * text, so true arrives as "true" and 1 as "1". Callers testing this value must compare
     * against the exact text the server sends.
     */
    @SerializedName("MissionOptInRequired")
    private String missionOptInRequired;
    /**
     * Gson reads this Integer from a JSON number or a quoted numeric string, so 42 and "42" both
     * give 42, and 4.0 gives 4. A fractional value such as 4.5, text such as "abc", or a number
     * past the int range such as 3000000000 makes Gson throw JsonSyntaxException, which fails the
     * parse of the whole enclosing object. A JSON null or an absent key leaves the field null.
     */
    @SerializedName("MissionID")
    private Integer missionID;
    /**
     * The five checklist entries are separate fields rather than a list. Nothing in the class ties
     * entry n here to CompletedChecklist n or CompletedChecklistDate n, so code that walks the
     * slots calls each numbered getter in turn and keeps the indexes aligned itself. A slot
     * missing from the payload reads as null, which is distinct from an empty string sent by the
     * server.
     */
    @SerializedName("MissionChecklist1")
    private String missionChecklist1;
    @SerializedName("MissionChecklist2")
    private String missionChecklist2;
    @SerializedName("MissionChecklist3")
    private String missionChecklist3;
    @SerializedName("MissionChecklist4")
    private String missionChecklist4;
    @SerializedName("MissionChecklist5")
    private String missionChecklist5;
    /**
     * Kept as the raw text the payload held, not converted to booleans. Whatever value marks a
     * slot as done has to be matched as a string by callers.
     */
    @SerializedName("CompletedChecklist1")
    private String completedChecklist1;
    @SerializedName("CompletedChecklist2")
    private String completedChecklist2;
    @SerializedName("CompletedChecklist3")
    private String completedChecklist3;
    @SerializedName("CompletedChecklist4")
    private String completedChecklist4;
    @SerializedName("CompletedChecklist5")
    private String completedChecklist5;
    /**
     * Read from its own key and never computed from the five completed-checklist fields, so
     * changing those through their setters leaves this value as it was.
     */
    @SerializedName("CompletedMission")
    private String completedMission;
    /**
     * Completion dates stay as unparsed strings with no format check. Sorting, comparing or
     * measuring time from them means parsing outside this class, and a malformed date surfaces
     * only then, not when Gson reads the payload.
     */
    @SerializedName("CompletedChecklistDate1")
    private String completedChecklistDate1;
    @SerializedName("CompletedChecklistDate2")
    private String completedChecklistDate2;
    @SerializedName("CompletedChecklistDate3")
    private String completedChecklistDate3;
    @SerializedName("CompletedChecklistDate4")
    private String completedChecklistDate4;
    @SerializedName("CompletedChecklistDate5")
    private String completedChecklistDate5;
    /**
     * This key is all lower case, unlike most keys in the class, and must match exactly; a payload
     * sending MissionChecklistLink would leave the field null.
     */
    @SerializedName("missionchecklistlink")
    private String missionChecklistLink;
    /**
     * Start and end dates are independent strings; nothing here requires the start to precede the
     * end, or either one to be present.
     */
    @SerializedName("MissionStartDate")
    private String missionStartDate;
    @SerializedName("MissionEndDate")
    private String missionEndDate;
    /**
     * Text fields such as this hold the string as Gson decodes it, with JSON escapes such as \n
     * already turned into characters, and reach the caller otherwise unchanged.
     */
    @SerializedName("MissionHeadlineCopyDashboard")
    private String missionHeadlineCopyDashboard;
    @SerializedName("MissionDetailsExclusions")
    private String missionDetailsExclusions;
    @SerializedName("BannerMessage")
    private String bannerMessage;
    @SerializedName("DashboardMissionCompleteMessage")
    private String dashboardMissionCompleteMessage;
    /**
     * The reward fields form their own group with separate start, end, barcode and promo-code
     * keys; none of them is filled from or checked against the mission dates above.
     */
    @SerializedName("MissionReward")
    private String missionReward;
    /**
     * The class offers a getter for this field but no setter. Outside code can only read the value
     * Gson wrote, and an instance built with the no-argument constructor keeps it null.
     */
    @SerializedName("MissionRewardDetail")
    private String missionRewardDetail;
    /**
     * Redeemed state and its date come from separate keys, so an instance can hold a redeemed
     * value with no date, or a date with no redeemed value. Callers deciding what to show must
     * handle both mixes.
     */
    @SerializedName("MissionRewardRedeemed")
    private String missionRewardRedeemed;
    @SerializedName("MissionRewardRedeemedDate")
    private String missionRewardRedeemedDate;
    /**
     * Another all-lower-case key where exact spelling matters, because Gson leaves the field null
     * instead of reporting a near-miss key.
     */
    @SerializedName("rewardinstoreonline")
    private String rewardInstoreOnline;
    @SerializedName("RewardStartDate")
    private String rewardStartDate;
    @SerializedName("RewardEndDate")
    private String rewardEndDate;
    /**
     * Barcodes are kept as strings, so digits such as 0012345 keep their leading zeros, which an
     * integer field would drop to 12345.
     */
    @SerializedName("RewardBarcode")
    private String rewardBarcode;
    @SerializedName("RewardPromoCode")
    private String rewardPromoCode;
    @SerializedName("RewardExclusions")
    private String rewardExclusions;
    /**
     * Each coupon block has thirteen keys following the pattern Coupon<n><Suffix>, except the
     * promo code, whose key is PromoCode<n> without the Coupon prefix. Blocks 1 to 5 repeat the
     * same layout, so a new coupon field has to be added once per block, with annotation, field,
     * getter and setter, to keep the blocks alike.
     */
    @SerializedName("Coupon1Headline")
    private String coupon1Headline;
    @SerializedName("Coupon1StartDate")
    private String coupon1StartDate;
    @SerializedName("Coupon1EndDate")
    private String coupon1EndDate;
    /**
     * Single-use and redeemed are plain text values set independently of each other, so any rule
     * linking the two is applied outside this class.
     */
    @SerializedName("Coupon1SingleUse")
    private String coupon1SingleUse;
    @SerializedName("Coupon1Redeemed")
    private String coupon1Redeemed;
    /**
     * The JSON key contains an underscore, Instore_online, while the field name has none; only the
     * annotation spelling matters when parsing.
     */
    @SerializedName("Coupon1Instore_online")
    private String coupon1InstoreOnline;
    @SerializedName("Coupon1Description")
    private String coupon1Description;
    @SerializedName("Coupon1Barcode")
    private String coupon1Barcode;
    @SerializedName("Coupon1DiscountType")
    private String coupon1DiscountType;
    /**
     * The discount value is text, so arithmetic needs parsing first. If the server sends a JSON
     * number, Gson stores its text, for example 15 as "15". A non-numeric value only fails when a
     * caller parses it.
     */
    @SerializedName("Coupon1DiscountValue")
    private String coupon1DiscountValue;
    /**
     * Expiration, start date and end date are three separate strings per coupon; the class neither
     * derives one from another nor checks that they agree.
     */
    @SerializedName("Coupon1Expiration")
    private String coupon1Expiration;
    @SerializedName("PromoCode1")
    private String promoCode1;
    @SerializedName("Coupon1Exclusions")
    private String coupon1Exclusions;
    /**
     * Block 2 mirrors block 1 key for key, with the digit changed, and its accessors follow the
     * same numbering. A wrong digit in an edit binds a value to another coupon without any error.
     */
    @SerializedName("Coupon2Headline")
    private String coupon2Headline;
    @SerializedName("Coupon2StartDate")
    private String coupon2StartDate;
    @SerializedName("Coupon2EndDate")
    private String coupon2EndDate;
    @SerializedName("Coupon2SingleUse")
    private String coupon2SingleUse;
    @SerializedName("Coupon2Redeemed")
    private String coupon2Redeemed;
    @SerializedName("Coupon2Instore_online")
    private String coupon2InstoreOnline;
    @SerializedName("Coupon2Description")
    private String coupon2Description;
    @SerializedName("Coupon2Barcode")
    private String coupon2Barcode;
    @SerializedName("Coupon2DiscountType")
    private String coupon2DiscountType;
    @SerializedName("Coupon2DiscountValue")
    private String coupon2DiscountValue;
    @SerializedName("Coupon2Expiration")
    private String coupon2Expiration;
    @SerializedName("PromoCode2")
    private String promoCode2;
    @SerializedName("Coupon2Exclusions")
    private String coupon2Exclusions;
    @SerializedName("Coupon3Headline")
    private String coupon3Headline;
    @SerializedName("Coupon3StartDate")
    private String coupon3StartDate;
    @SerializedName("Coupon3EndDate")
    private String coupon3EndDate;
    @SerializedName("Coupon3SingleUse")
    private String coupon3SingleUse;
    @SerializedName("Coupon3Redeemed")
    private String coupon3Redeemed;
    @SerializedName("Coupon3Instore_online")
    private String coupon3InstoreOnline;
    @SerializedName("Coupon3Description")
    private String coupon3Description;
    @SerializedName("Coupon3Barcode")
    private String coupon3Barcode;
    @SerializedName("Coupon3DiscountType")
    private String coupon3DiscountType;
    @SerializedName("Coupon3DiscountValue")
    private String coupon3DiscountValue;
    @SerializedName("Coupon3Expiration")
    private String coupon3Expiration;
    @SerializedName("PromoCode3")
    private String promoCode3;
    /**
     * The key keeps the capitalised Coupon3Exclusions spelling used by the other blocks, so
     * parsing is uniform. The field and its accessors, however, use a lower-case e, and code that
     * refers to this block's exclusions by member name must use that spelling.
     */
    @SerializedName("Coupon3Exclusions")
    private String coupon3exclusions;
    @SerializedName("Coupon4Headline")
    private String coupon4Headline;
    @SerializedName("Coupon4StartDate")
    private String coupon4StartDate;
    @SerializedName("Coupon4EndDate")
    private String coupon4EndDate;
    @SerializedName("Coupon4SingleUse")
    private String coupon4SingleUse;
    @SerializedName("Coupon4Redeemed")
    private String coupon4Redeemed;
    @SerializedName("Coupon4Instore_online")
    private String coupon4InstoreOnline;
    @SerializedName("Coupon4Description")
    private String coupon4Description;
    @SerializedName("Coupon4Barcode")
    private String coupon4Barcode;
    @SerializedName("Coupon4DiscountType")
    private String coupon4DiscountType;
    @SerializedName("Coupon4DiscountValue")
    private String coupon4DiscountValue;
    @SerializedName("Coupon4Expiration")
    private String coupon4Expiration;
    @SerializedName("PromoCode4")
    private String promoCode4;
    @SerializedName("Coupon4Exclusions")
    private String coupon4Exclusions;
    /**
     * Block 5 is the last coupon block; keys for any higher-numbered coupon in a payload are
     * skipped like any other undeclared key.
     */
    @SerializedName("Coupon5Headline")
    private String coupon5Headline;
    @SerializedName("Coupon5StartDate")
    private String coupon5StartDate;
    @SerializedName("Coupon5EndDate")
    private String coupon5EndDate;
    @SerializedName("Coupon5SingleUse")
    private String coupon5SingleUse;
    @SerializedName("Coupon5Redeemed")
    private String coupon5Redeemed;
    @SerializedName("Coupon5Instore_online")
    private String coupon5InstoreOnline;
    @SerializedName("Coupon5Description")
    private String coupon5Description;
    @SerializedName("Coupon5Barcode")
    private String coupon5Barcode;
    @SerializedName("Coupon5DiscountType")
    private String coupon5DiscountType;
    @SerializedName("Coupon5DiscountValue")
    private String coupon5DiscountValue;
    @SerializedName("Coupon5Expiration")
    private String coupon5Expiration;
    @SerializedName("PromoCode5")
    private String promoCode5;
    @SerializedName("Coupon5Exclusions")
    private String coupon5Exclusions;
    /**
     * Three push-notification slots follow, each with a text key, a date key and a link key. The
     * keys mix cases: Pushnotification1 and Pushnotification1date are lower case after the first
     * letter, while PushLink1 is camel case. Each spelling must be reproduced exactly when adding
     * a slot.
     */
    @SerializedName("Pushnotification1")
    private String pushNotification1;
    @SerializedName("Pushnotification1date")
    private String pushNotification1Date;
    /**
     * The link is stored as given, with no check that it forms a valid URI, so code that opens it
     * must cope with empty or malformed text.
     */
    @SerializedName("PushLink1")
    private String pushLink1;
    @SerializedName("Pushnotification2")
    private String pushNotification2;
    @SerializedName("Pushnotification2date")
    private String pushNotification2Date;
    @SerializedName("PushLink2")
    private String pushLink2;
    @SerializedName("Pushnotification3")
    private String pushNotification3;
    @SerializedName("Pushnotification3date")
    private String pushNotification3Date;
    @SerializedName("PushLink3")
    private String pushLink3;
    /**
     * These reward-coupon discount fields are separate from the reward fields above and from the
     * numbered coupons; nothing here copies values between them.
     */
    @SerializedName("RewardCouponDiscountType")
    private String rewardCouponDiscountType;
    @SerializedName("RewardCouponDiscountValue")
    private String rewardCouponDiscountValue;
    @SerializedName("RewardCouponExpiration")
    private String rewardCouponExpiration;
    /**
     * A second Integer, parsed under the same rules as MissionID. Because the getter returns
     * Integer, int days = mission.getMissionDaystoExp() throws NullPointerException when the key
     * was absent, so check for null before unboxing.
     */
    @SerializedName("MissionDaystoExp")
    private Integer missionDaystoExp;
    /**
     * The key is spelled Customerid with a lower-case id, while the field and accessors use
     * customerID. Gson goes by the annotation, so only that spelling is read.
     */
    @SerializedName("Customerid")
    private String customerID;


    /**
     * Getters return the stored reference; since String is immutable, a caller cannot change the
     * record through a returned value.
     */
    public String getOrceCouponCode() { return orceCouponCode; }

    /**
     * Setters store any value, null included, without validation, and change no other field.
     */
    public void setOrceCouponCode(String orceCouponCode) { this.orceCouponCode = orceCouponCode; }

    /**
     * This getter and the setter below are the accessors for obreRiaSmilesRewardNo, and their
     * names are not built from the field name. Find them by the field they return rather than by
     * spelling.
     */
    public String getjOANNSmilesRewardNo() { return obreRiaSmilesRewardNo; }

    public void setjOANNSmilesRewardNo(String obreRiaSmilesRewardNo) { this.obreRiaSmilesRewardNo = obreRiaSmilesRewardNo; }

    public String getjOANNSmilesRewardPromoCode() { return obreRiaSmilesRewardPromoCode; }

    public void setjOANNSmilesRewardPromoCode(String obreRiaSmilesRewardPromoCode) { this.obreRiaSmilesRewardPromoCode = obreRiaSmilesRewardPromoCode; }

    /**
     * Returns null when the payload had no MissionName key, so display code must supply its own
     * fallback text.
     */
    public String getMissionName() {
        return missionName;
    }

    public void setMissionName(String missionName) {
        this.missionName = missionName;
    }

    public String getMissionOptInRequired() {
        return missionOptInRequired;
    }

    public void setMissionOptInRequired(String optInRequired) {
        this.missionOptInRequired = optInRequired;
    }

    /**
     * May return null, since no default is assigned. Compare values with equals after a null
     * check: == on two Integer objects compares references, which differ for values outside the
     * cached range -128 to 127.
     */
    public Integer getMissionID() {
        return missionID;
    }

    /**
     * Accepts null, which clears the ID; nothing checks that the value is positive or unique.
     */
    public void setMissionID(Integer missionID) {
        this.missionID = missionID;
    }

    /**
     * Each numbered checklist getter returns only its own slot; no accessor returns all five at
     * once.
     */
    public String getMissionChecklist1() {
        return missionChecklist1;
    }

    public void setMissionChecklist1(String missionChecklist1) {
        this.missionChecklist1 = missionChecklist1;
    }

    public String getMissionChecklist2() {
        return missionChecklist2;
    }

    public void setMissionChecklist2(String missionChecklist2) {
        this.missionChecklist2 = missionChecklist2;
    }

    public String getMissionChecklist3() {
        return missionChecklist3;
    }

    public void setMissionChecklist3(String missionChecklist3) {
        this.missionChecklist3 = missionChecklist3;
    }

    public String getMissionChecklist4() {
        return missionChecklist4;
    }

    public void setMissionChecklist4(String missionChecklist4) {
        this.missionChecklist4 = missionChecklist4;
    }

    public String getMissionChecklist5() {
        return missionChecklist5;
    }

    public void setMissionChecklist5(String missionChecklist5) {
        this.missionChecklist5 = missionChecklist5;
    }

    public String getCompletedChecklist1() {
        return completedChecklist1;
    }

    public void setCompletedChecklist1(String completedChecklist1) {
        this.completedChecklist1 = completedChecklist1;
    }

    public String getCompletedChecklist2() {
        return completedChecklist2;
    }

    public void setCompletedChecklist2(String completedChecklist2) {
        this.completedChecklist2 = completedChecklist2;
    }

    public String getCompletedChecklist3() {
        return completedChecklist3;
    }

    public void setCompletedChecklist3(String completedChecklist3) {
        this.completedChecklist3 = completedChecklist3;
    }

    public String getCompletedChecklist4() {
        return completedChecklist4;
    }

    public void setCompletedChecklist4(String completedChecklist4) {
        this.completedChecklist4 = completedChecklist4;
    }

    public String getCompletedChecklist5() {
        return completedChecklist5;
    }

    public void setCompletedChecklist5(String completedChecklist5) {
        this.completedChecklist5 = completedChecklist5;
    }

    public String getCompletedChecklistDate1() {
        return completedChecklistDate1;
    }

    public void setCompletedChecklistDate1(String checklistDate1) {
        this.completedChecklistDate1 = checklistDate1;
    }

    public String getCompletedChecklistDate2() {
        return completedChecklistDate2;
    }

    public void setCompletedChecklistDate2(String checklistDate2) {
        this.completedChecklistDate2 = checklistDate2;
    }

    public String getCompletedChecklistDate3() {
        return completedChecklistDate3;
    }

    public void setCompletedChecklistDate3(String checklistDate3) {
        this.completedChecklistDate3 = checklistDate3;
    }

    public String getCompletedChecklistDate4() {
        return completedChecklistDate4;
    }

    public void setCompletedChecklistDate4(String checklistDate4) {
        this.completedChecklistDate4 = checklistDate4;
    }

    public String getCompletedChecklistDate5() {
        return completedChecklistDate5;
    }

    public void setCompletedChecklistDate5(String checklistDate5) {
        this.completedChecklistDate5 = checklistDate5;
    }

    public String getMissionChecklistLink() {
        return missionChecklistLink;
    }

    public void setMissionChecklistLink(String checklistLink) {
        this.missionChecklistLink = checklistLink;
    }

    public String getMissionStartDate() {
        return missionStartDate;
    }

    public void setMissionStartDate(String startDate) {
        this.missionStartDate = startDate;
    }

    public String getMissionEndDate() {
        return missionEndDate;
    }

    public void setMissionEndDate(String endDate) {
        this.missionEndDate = endDate;
    }

    public String getMissionHeadlineCopyDashboard() {
        return missionHeadlineCopyDashboard;
    }

    public void setMissionHeadlineCopyDashboard(String headlineCopyDashboard) {
        this.missionHeadlineCopyDashboard = headlineCopyDashboard;
    }

    public String getMissionDetailsExclusions() {
        return missionDetailsExclusions;
    }

    public void setMissionDetailsExclusions(String detailsExclusions) {
        this.missionDetailsExclusions = detailsExclusions;
    }

    public String getBannerMessage() {
        return bannerMessage;
    }

    public void setBannerMessage(String bannerMessage) {
        this.bannerMessage = bannerMessage;
    }

    public String getDashboardMissionCompleteMessage() {
        return dashboardMissionCompleteMessage;
    }

    public void setDashboardMissionCompleteMessage(String missionCompleteMessage) {
        this.dashboardMissionCompleteMessage = missionCompleteMessage;
    }

    public String getMissionReward() {
        return missionReward;
    }

    public void setMissionReward(String missionReward) {
        this.missionReward = missionReward;
    }

    public String getMissionRewardDetail() {
        return missionRewardDetail;
    }

    public String getMissionRewardRedeemed() {
        return missionRewardRedeemed;
    }

    public void setMissionRewardRedeemed(String missionRewardRedeemed) {
        this.missionRewardRedeemed = missionRewardRedeemed;
    }

    public String getMissionRewardRedeemedDate() {
        return missionRewardRedeemedDate;
    }

    public void setMissionRewardRedeemedDate(String missionRewardRedeemedDate) {
        this.missionRewardRedeemedDate = missionRewardRedeemedDate;
    }

    public String getRewardInstoreOnline() {
        return rewardInstoreOnline;
    }

    public void setRewardInstoreOnline(String rewardInstoreOnline) {
        this.rewardInstoreOnline = rewardInstoreOnline;
    }

    public String getRewardStartDate() {
        return rewardStartDate;
    }

    public void setRewardStartDate(String rewardStartDate) {
        this.rewardStartDate = rewardStartDate;
    }

    public String getRewardEndDate() {
        return rewardEndDate;
    }

    public void setRewardEndDate(String rewardEndDate) {
        this.rewardEndDate = rewardEndDate;
    }

    public String getRewardBarcode() {
        return rewardBarcode;
    }

    public void setRewardBarcode(String rewardBarcode) {
        this.rewardBarcode = rewardBarcode;
    }

    public String getRewardPromoCode() {
        return rewardPromoCode;
    }

    public void setRewardPromoCode(String rewardPromoCode) {
        this.rewardPromoCode = rewardPromoCode;
    }

    public String getRewardExclusions() {
        return rewardExclusions;
    }

    public void setRewardExclusions(String rewardExclusions) {
        this.rewardExclusions = rewardExclusions;
    }

    public String getCoupon1Headline() {
        return coupon1Headline;
    }

    public void setCoupon1Headline(String coupon1Headline) {
        this.coupon1Headline = coupon1Headline;
    }

    public String getCoupon1StartDate() {
        return coupon1StartDate;
    }

    public void setCoupon1StartDate(String coupon1StartDate) {
        this.coupon1StartDate = coupon1StartDate;
    }

    public String getCoupon1EndDate() {
        return coupon1EndDate;
    }

    public void setCoupon1EndDate(String coupon1EndDate) {
        this.coupon1EndDate = coupon1EndDate;
    }

    public String getCoupon1SingleUse() {
        return coupon1SingleUse;
    }

    public void setCoupon1SingleUse(String coupon1SingleUse) {
        this.coupon1SingleUse = coupon1SingleUse;
    }

    public String getCoupon1Redeemed() {
        return coupon1Redeemed;
    }

    public void setCoupon1Redeemed(String coupon1Redeemed) {
        this.coupon1Redeemed = coupon1Redeemed;
    }

    public String getCoupon1InstoreOnline() {
        return coupon1InstoreOnline;
    }

    public void setCoupon1InstoreOnline(String coupon1InstoreOnline) {
        this.coupon1InstoreOnline = coupon1InstoreOnline;
    }

    public String getCoupon1Description() {
        return coupon1Description;
    }

    public void setCoupon1Description(String coupon1Description) {
        this.coupon1Description = coupon1Description;
    }

    public String getCoupon1Barcode() {
        return coupon1Barcode;
    }

    public void setCoupon1Barcode(String coupon1Barcode) {
        this.coupon1Barcode = coupon1Barcode;
    }

    public String getCoupon1DiscountType() {
        return coupon1DiscountType;
    }

    public void setCoupon1DiscountType(String coupon1DiscountType) {
        this.coupon1DiscountType = coupon1DiscountType;
    }

    /**
     * Returns coupon 1's discount value as text. Pair it with getCoupon1DiscountType from the same
     * block, since the class does not combine type and value into one amount.
     */
    public String getCoupon1DiscountValue() {
        return coupon1DiscountValue;
    }

    public void setCoupon1DiscountValue(String coupon1DiscountValue) {
        this.coupon1DiscountValue = coupon1DiscountValue;
    }

    public String getCoupon1Expiration() {
        return coupon1Expiration;
    }

    public void setCoupon1Expiration(String coupon1Expiration) {
        this.coupon1Expiration = coupon1Expiration;
    }

    public String getPromoCode1() {
        return promoCode1;
    }

    public void setPromoCode1(String promoCode1) {
        this.promoCode1 = promoCode1;
    }

    public String getCoupon1Exclusions() {
        return coupon1Exclusions;
    }

    public void setCoupon1Exclusions(String coupon1Exclusions) {
        this.coupon1Exclusions = coupon1Exclusions;
    }

    public String getCoupon2Headline() {
        return coupon2Headline;
    }

    public void setCoupon2Headline(String coupon2Headline) {
        this.coupon2Headline = coupon2Headline;
    }

    public String getCoupon2StartDate() {
        return coupon2StartDate;
    }

    public void setCoupon2StartDate(String coupon2StartDate) {
        this.coupon2StartDate = coupon2StartDate;
    }

    public String getCoupon2EndDate() {
        return coupon2EndDate;
    }

    public void setCoupon2EndDate(String coupon2EndDate) {
        this.coupon2EndDate = coupon2EndDate;
    }

    public String getCoupon2SingleUse() {
        return coupon2SingleUse;
    }

    public void setCoupon2SingleUse(String coupon2SingleUse) {
        this.coupon2SingleUse = coupon2SingleUse;
    }

    public String getCoupon2Redeemed() {
        return coupon2Redeemed;
    }

    public void setCoupon2Redeemed(String coupon2Redeemed) {
        this.coupon2Redeemed = coupon2Redeemed;
    }

    public String getCoupon2InstoreOnline() {
        return coupon2InstoreOnline;
    }

    public void setCoupon2InstoreOnline(String coupon2InstoreOnline) {
        this.coupon2InstoreOnline = coupon2InstoreOnline;
    }

    public String getCoupon2Description() {
        return coupon2Description;
    }

    public void setCoupon2Description(String coupon2Description) {
        this.coupon2Description = coupon2Description;
    }

    public String getCoupon2Barcode() {
        return coupon2Barcode;
    }

    public void setCoupon2Barcode(String coupon2Barcode) {
        this.coupon2Barcode = coupon2Barcode;
    }

    public String getCoupon2DiscountType() {
        return coupon2DiscountType;
    }

    public void setCoupon2DiscountType(String coupon2DiscountType) {
        this.coupon2DiscountType = coupon2DiscountType;
    }

    public String getCoupon2DiscountValue() {
        return coupon2DiscountValue;
    }

    public void setCoupon2DiscountValue(String coupon2DiscountValue) {
        this.coupon2DiscountValue = coupon2DiscountValue;
    }

    public String getCoupon2Expiration() {
        return coupon2Expiration;
    }

    public void setCoupon2Expiration(String coupon2Expiration) {
        this.coupon2Expiration = coupon2Expiration;
    }

    public String getPromoCode2() {
        return promoCode2;
    }

    public void setPromoCode2(String promoCode2) {
        this.promoCode2 = promoCode2;
    }

    public String getCoupon2Exclusions() {
        return coupon2Exclusions;
    }

    public void setCoupon2Exclusions(String coupon2Exclusions) {
        this.coupon2Exclusions = coupon2Exclusions;
    }

    public String getCoupon3Headline() {
        return coupon3Headline;
    }

    public void setCoupon3Headline(String coupon3Headline) {
        this.coupon3Headline = coupon3Headline;
    }

    public String getCoupon3StartDate() {
        return coupon3StartDate;
    }

    public void setCoupon3StartDate(String coupon3StartDate) {
        this.coupon3StartDate = coupon3StartDate;
    }

    public String getCoupon3EndDate() {
        return coupon3EndDate;
    }

    public void setCoupon3EndDate(String coupon3EndDate) {
        this.coupon3EndDate = coupon3EndDate;
    }

    public String getCoupon3SingleUse() {
        return coupon3SingleUse;
    }

    public void setCoupon3SingleUse(String coupon3SingleUse) {
        this.coupon3SingleUse = coupon3SingleUse;
    }

    public String getCoupon3Redeemed() {
        return coupon3Redeemed;
    }

    public void setCoupon3Redeemed(String coupon3Redeemed) {
        this.coupon3Redeemed = coupon3Redeemed;
    }

    public String getCoupon3InstoreOnline() {
        return coupon3InstoreOnline;
    }

    public void setCoupon3InstoreOnline(String coupon3InstoreOnline) {
        this.coupon3InstoreOnline = coupon3InstoreOnline;
    }

    public String getCoupon3Description() {
        return coupon3Description;
    }

    public void setCoupon3Description(String coupon3Description) {
        this.coupon3Description = coupon3Description;
    }

    public String getCoupon3Barcode() {
        return coupon3Barcode;
    }

    public void setCoupon3Barcode(String coupon3Barcode) {
        this.coupon3Barcode = coupon3Barcode;
    }

    public String getCoupon3DiscountType() {
        return coupon3DiscountType;
    }

    public void setCoupon3DiscountType(String coupon3DiscountType) {
        this.coupon3DiscountType = coupon3DiscountType;
    }

    public String getCoupon3DiscountValue() {
        return coupon3DiscountValue;
    }

    public void setCoupon3DiscountValue(String coupon3DiscountValue) {
        this.coupon3DiscountValue = coupon3DiscountValue;
    }

    public String getCoupon3Expiration() {
        return coupon3Expiration;
    }

    public void setCoupon3Expiration(String coupon3Expiration) {
        this.coupon3Expiration = coupon3Expiration;
    }

    public String getPromoCode3() {
        return promoCode3;
    }

    public void setPromoCode3(String promoCode3) {
        this.promoCode3 = promoCode3;
    }

    public String getCoupon3exclusions() {
        return coupon3exclusions;
    }

    public void setCoupon3exclusions(String coupon3exclusions) {
        this.coupon3exclusions = coupon3exclusions;
    }

    public String getCoupon4Headline() {
        return coupon4Headline;
    }

    public void setCoupon4Headline(String coupon4Headline) {
        this.coupon4Headline = coupon4Headline;
    }

    public String getCoupon4StartDate() {
        return coupon4StartDate;
    }

    public void setCoupon4StartDate(String coupon4StartDate) {
        this.coupon4StartDate = coupon4StartDate;
    }

    public String getCoupon4EndDate() {
        return coupon4EndDate;
    }

    public void setCoupon4EndDate(String coupon4EndDate) {
        this.coupon4EndDate = coupon4EndDate;
    }

    public String getCoupon4SingleUse() {
        return coupon4SingleUse;
    }

    public void setCoupon4SingleUse(String coupon4SingleUse) {
        this.coupon4SingleUse = coupon4SingleUse;
    }

    public String getCoupon4Redeemed() {
        return coupon4Redeemed;
    }

    public void setCoupon4Redeemed(String coupon4Redeemed) {
        this.coupon4Redeemed = coupon4Redeemed;
    }

    public String getCoupon4InstoreOnline() {
        return coupon4InstoreOnline;
    }

    public void setCoupon4InstoreOnline(String coupon4InstoreOnline) {
        this.coupon4InstoreOnline = coupon4InstoreOnline;
    }

    public String getCoupon4Description() {
        return coupon4Description;
    }

    public void setCoupon4Description(String coupon4Description) {
        this.coupon4Description = coupon4Description;
    }

    public String getCoupon4Barcode() {
        return coupon4Barcode;
    }

    public void setCoupon4Barcode(String coupon4Barcode) {
        this.coupon4Barcode = coupon4Barcode;
    }

    public String getCoupon4DiscountType() {
        return coupon4DiscountType;
    }

    public void setCoupon4DiscountType(String coupon4DiscountType) {
        this.coupon4DiscountType = coupon4DiscountType;
    }

    public String getCoupon4DiscountValue() {
        return coupon4DiscountValue;
    }

    public void setCoupon4DiscountValue(String coupon4DiscountValue) {
        this.coupon4DiscountValue = coupon4DiscountValue;
    }

    public String getCoupon4Expiration() {
        return coupon4Expiration;
    }

    public void setCoupon4Expiration(String coupon4Expiration) {
        this.coupon4Expiration = coupon4Expiration;
    }

    public String getPromoCode4() {
        return promoCode4;
    }

    public void setPromoCode4(String promoCode4) {
        this.promoCode4 = promoCode4;
    }

    public String getCoupon4Exclusions() {
        return coupon4Exclusions;
    }

    public void setCoupon4Exclusions(String coupon4Exclusions) {
        this.coupon4Exclusions = coupon4Exclusions;
    }

    public String getCoupon5Headline() {
        return coupon5Headline;
    }

    public void setCoupon5Headline(String coupon5Headline) {
        this.coupon5Headline = coupon5Headline;
    }

    public String getCoupon5StartDate() {
        return coupon5StartDate;
    }

    public void setCoupon5StartDate(String coupon5StartDate) {
        this.coupon5StartDate = coupon5StartDate;
    }

    public String getCoupon5EndDate() {
        return coupon5EndDate;
    }

    public void setCoupon5EndDate(String coupon5EndDate) {
        this.coupon5EndDate = coupon5EndDate;
    }

    public String getCoupon5SingleUse() {
        return coupon5SingleUse;
    }

    public void setCoupon5SingleUse(String coupon5SingleUse) {
        this.coupon5SingleUse = coupon5SingleUse;
    }

    public String getCoupon5Redeemed() {
        return coupon5Redeemed;
    }

    public void setCoupon5Redeemed(String coupon5Redeemed) {
        this.coupon5Redeemed = coupon5Redeemed;
    }

    public String getCoupon5InstoreOnline() {
        return coupon5InstoreOnline;
    }

    public void setCoupon5InstoreOnline(String coupon5InstoreOnline) {
        this.coupon5InstoreOnline = coupon5InstoreOnline;
    }

    public String getCoupon5Description() {
        return coupon5Description;
    }

    public void setCoupon5Description(String coupon5Description) {
        this.coupon5Description = coupon5Description;
    }

    public String getCoupon5Barcode() {
        return coupon5Barcode;
    }

    public void setCoupon5Barcode(String coupon5Barcode) {
        this.coupon5Barcode = coupon5Barcode;
    }

    public String getCoupon5DiscountType() {
        return coupon5DiscountType;
    }

    public void setCoupon5DiscountType(String coupon5DiscountType) {
        this.coupon5DiscountType = coupon5DiscountType;
    }

    public String getCoupon5DiscountValue() {
        return coupon5DiscountValue;
    }

    public void setCoupon5DiscountValue(String coupon5DiscountValue) {
        this.coupon5DiscountValue = coupon5DiscountValue;
    }

    public String getCoupon5Expiration() {
        return coupon5Expiration;
    }

    public void setCoupon5Expiration(String coupon5Expiration) {
        this.coupon5Expiration = coupon5Expiration;
    }

    public String getPromoCode5() {
        return promoCode5;
    }

    public void setPromoCode5(String promoCode5) {
        this.promoCode5 = promoCode5;
    }

    public String getCoupon5Exclusions() {
        return coupon5Exclusions;
    }

    public void setCoupon5Exclusions(String coupon5Exclusions) {
        this.coupon5Exclusions = coupon5Exclusions;
    }

    /**
     * Each push-notification accessor returns its own slot's text. A slot the payload left out
     * reads as null, so callers showing or scheduling notifications should skip null slots.
     */
    public String getPushNotification1() {
        return pushNotification1;
    }

    public void setPushNotification1(String pushNotification1) {
        this.pushNotification1 = pushNotification1;
    }

    public String getPushNotification1Date() {
        return pushNotification1Date;
    }

    public void setPushNotification1Date(String pushNotification1Date) {
        this.pushNotification1Date = pushNotification1Date;
    }

    public String getPushLink1() {
        return pushLink1;
    }

    public void setPushLink1(String pushLink1) {
        this.pushLink1 = pushLink1;
    }

    public String getPushNotification2() {
        return pushNotification2;
    }

    public void setPushNotification2(String pushNotification2) {
        this.pushNotification2 = pushNotification2;
    }

    public String getPushNotification2Date() {
        return pushNotification2Date;
    }

    public void setPushNotification2Date(String pushNotification2Date) {
        this.pushNotification2Date = pushNotification2Date;
    }

    public String getPushLink2() {
        return pushLink2;
    }

    public void setPushLink2(String pushLink2) {
        this.pushLink2 = pushLink2;
    }

    public String getPushNotification3() {
        return pushNotification3;
    }

    public void setPushNotification3(String pushNotification3) {
        this.pushNotification3 = pushNotification3;
    }

    public String getPushNotification3Date() {
        return pushNotification3Date;
    }

    public void setPushNotification3Date(String pushNotification3Date) {
        this.pushNotification3Date = pushNotification3Date;
    }

    public String getPushLink3() {
        return pushLink3;
    }

    public void setPushLink3(String pushLink3) {
        this.pushLink3 = pushLink3;
    }

    public String getRewardCouponDiscountType() {
        return rewardCouponDiscountType;
    }

    public void setRewardCouponDiscountType(String rewardCouponDiscountType) {
        this.rewardCouponDiscountType = rewardCouponDiscountType;
    }

    public String getRewardCouponDiscountValue() {
        return rewardCouponDiscountValue;
    }

    public void setRewardCouponDiscountValue(String rewardCouponDiscountValue) {
        this.rewardCouponDiscountValue = rewardCouponDiscountValue;
    }

    public String getRewardCouponExpiration() {
        return rewardCouponExpiration;
    }

    public void setRewardCouponExpiration(String rewardCouponExpiration) {
        this.rewardCouponExpiration = rewardCouponExpiration;
    }

    /**
     * Returns the boxed Integer, so null passes through unchanged when the key was missing.
     */
    public Integer getMissionDaystoExp() {
        return missionDaystoExp;
    }

    /**
     * Any Integer is accepted, including negative values and null; no range is enforced.
     */
    public void setMissionDaystoExp(Integer missionDaystoExp) {
        this.missionDaystoExp = missionDaystoExp;
    }

    public String getCustomerID(){
        return customerID;
    }

    public void setCustomerID(String customerID){
        this.customerID = customerID;
    }

    /**
     * These accessors sit after the customer ID ones, although the field is declared beside the
     * checklist fields; member order has no effect on which key Gson maps to which field.
     */
    public String getCompletedMission() {
        return completedMission;
    }

    /**
     * Overwrites only completedMission; the checklist slots keep their values, so the two can
     * disagree after this call.
     */
    public void setCompletedMission(String completedMission) {
        this.completedMission = completedMission;
    }
}
