/*
 * Carries one coupon as Gson reads it, with snake_case JSON keys mapped to fields through
 * @SerializedName. Beyond plain accessors it derives some values: start and end times shifted by
 * the device time zone when validAtLocalTime is set, empty strings in place of a null barcodeV2 or
 * ceID, and identity by id alone. isGated combines the gate and geofence flags with the account
 * manager's sign-in state and the location manager's visit checks to decide whether the coupon is
 * held back. flybuyCouponIsExpired compares a start time plus a duration with the current clock in
 * epoch seconds.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;
import com.obreria.android.utilities.AccountManager;
import com.obreria.android.utilities.RadarManager;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Coupon {

    /**
     * This is the only field that equals and hashCode look at, so two coupons with the same id
     * match in sets and maps even when every other field differs.
     */
    private Integer id;
    private String name;
    private String description;
    @SerializedName("legal_id")
    private Integer legalId;
    @SerializedName("type_id")
    private Integer typeId;
    @SerializedName("promo_code")
    private String promoCode;
    @SerializedName("created_at")
    private Integer createdAt;
    @SerializedName("updated_at")
    private Integer updatedAt;
    @SerializedName("start_date")
    private Integer startDate;
    @SerializedName("end_date")
    private Integer endDate;
    /**
     * When true, getStartDate and getEndDate subtract the device zone's offset from the stored
     * seconds. It stays false when the key is absent.
     */
    @SerializedName("valid_at_local_time")
    private Boolean validAtLocalTime = false;
    @SerializedName("just_for_me")
    private Boolean justForMe = false;

    private Boolean serialize = false;
    /**
     * Read by isGated: a gated coupon is held back while the account manager has no API user.
     */
    private Boolean gate = false;
    @SerializedName("custom_frame")
    private Boolean customFrame = false;

    /**
     * Together with geofenceEnd this picks the visit check isGated applies: start alone needs a
     * recent visit, start plus end needs a visit in progress.
     */
    @SerializedName("geofence_start")
    private Boolean geofenceStart = false;
    @SerializedName("geofence_end")
    private Boolean geofenceEnd = false;
    /**
     * When true, isGated switches to the competitor visit checks and also forces geofenceStart on.
     */
    @SerializedName("geofence_competitor")
    private Boolean geofenceCompetitor = false;

    private String barcode;
    @SerializedName("coupon_type")
    private String couponType;
    @SerializedName("barcode_v2")
    private String barcodeV2;
    @SerializedName("ce_id")
    private String ceID;

    @SerializedName("legal_disclaimer")
    private String legalDisclaimer;
    /**
     * Null until set, so getTags can return null.
     */
    private List<String> tags = null;

    @SerializedName("is_flybuy")
    private Boolean isFlybuy;

    public String getFlybuyDescribtion() {
        return flybuyDescribtion;
    }

    public void setFlybuyDescribtion(String flybuyDescribtion) {
        this.flybuyDescribtion = flybuyDescribtion;
    }

    @SerializedName("flybuy_desc")
    private String flybuyDescribtion;

    @SerializedName("flybuy_type_id")
    private Integer flybuyTypeId;
    @SerializedName("flybuy_title")
    private String flybuyTitle;
    @SerializedName("flybuy_coupon_type")
    private String flybuyCouponType;

    /**
     * Treated as epoch seconds: flybuyCouponIsExpired adds flybuyDuration to it and compares the
     * sum with the current second.
     */
    @SerializedName("started_at")
    private Integer startedAt;

    @SerializedName("lock_period_ends_at")
    private Integer lockPeriodEndsAt;

    @SerializedName("flybuy_duration_in_sec")
    private Integer flybuyDuration;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getLegalId() {
        return legalId;
    }

    public void setLegalId(Integer legalId) {
        this.legalId = legalId;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public Integer getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Integer createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Integer updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * startDate is epoch seconds. When validAtLocalTime is true, the device zone's offset at that
     * instant, in seconds, is subtracted. Example: 1,000,000 in a UTC+2 zone gives an offset of
     * 7200 and returns 992,800; with the flag false it returns 1,000,000. A null startDate or a
     * null flag throws on unboxing.
     */
    public Integer getStartDate() {
        Integer offset = 0;
        if (validAtLocalTime) {
            // Multiplying by 1000L widens to long before scaling, so second counts past about 2.1
            // million don't overflow int.
            Date date = new Date(startDate * 1000L);
            TimeZone timezone = TimeZone.getDefault();
            offset = timezone.getOffset(date.getTime()) / 1000;
        }
        return startDate - offset;
    }

    public void setStartDate(Integer startDate) {
        this.startDate = startDate;
    }

    /**
     * Same shift as getStartDate, but the offset is taken at the end instant, so across a
     * daylight-saving change the start and end can be shifted by different amounts.
     */
    public Integer getEndDate() {
        Integer offset = 0;
        if (validAtLocalTime) {
            Date date = new Date(endDate * 1000L);
            TimeZone timezone = TimeZone.getDefault();
            offset = timezone.getOffset(date.getTime()) / 1000;
        }
        return endDate - offset;
    }

    public void setEndDate(Integer endDate) {
        this.endDate = endDate;
    }

    public Boolean getValidAtLocalTime() {
        return validAtLocalTime;
    }

    public void setValidAtLocalTime(Boolean validAtLocalTime) {
        this.validAtLocalTime = validAtLocalTime;
    }

    public Boolean getSerialize() {
        return serialize;
    }

    public void setSerialize(Boolean serialize) {
        this.serialize = serialize;
    }

    public Boolean getGate() {
        return gate;
    }

    public void setGate(Boolean gate) {
        this.gate = gate;
    }

    public Boolean getCustomFrame() {
        return customFrame;
    }

    public void setCustomFrame(Boolean customFrame) {
        this.customFrame = customFrame;
    }

    public Boolean getGeofenceStart() {
        return geofenceStart;
    }

    public void setGeofenceStart(Boolean geofenceStart) {
        this.geofenceStart = geofenceStart;
    }

    public Boolean getGeofenceEnd() {
        return geofenceEnd;
    }

    public void setGeofenceEnd(Boolean geofenceEnd) {
        this.geofenceEnd = geofenceEnd;
    }

    public Boolean getGeofenceCompetitor() {
        // An absent flag counts as false, as the list rows and isGated unbox it.
        return Boolean.TRUE.equals(geofenceCompetitor);
    }

    public void setGeofenceCompetitor(Boolean geofenceCompetitor) {
        this.geofenceCompetitor = geofenceCompetitor;
    }

    public String getLegalDisclaimer() {
        return legalDisclaimer;
    }

    public void setLegalDisclaimer(String legalDisclaimer) {
        this.legalDisclaimer = legalDisclaimer;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Boolean getJustForMe() {
        return justForMe;
    }

    public void setJustForMe(Boolean justForMe) {
        this.justForMe = justForMe;
    }

    /**
     * A null value comes back as an empty string, so the result is never null.
     */
    public String getBarcodeV2() {
        if (barcodeV2 == null)
            return "";

        return barcodeV2;
    }

    public void setBarcodeV2(String barcodeV2) {
        this.barcodeV2 = barcodeV2;
    }

    /**
     * Like getBarcodeV2, this turns null into an empty string.
     */
    public String getCeID() {
        if (ceID == null)
            return "";

        return ceID;
    }

    public void setCeID(String ceID) {
        this.ceID = ceID;
    }

    /**
     * Two coupons are equal when their ids are equal. A null id on this object throws here.
     * hashCode is derived from the id to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals a plain Coupon.
        if (getClass() != obj.getClass())
            return false;
        Coupon other = (Coupon) obj;
        // Compares the boxed ids by value; a null id on the other coupon gives false.
        if (!id.equals(other.id))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0 instead of throwing, so hashing works where equals would fail.
        return id == null ? 0 : id.hashCode();
    }



    /**
     * Generate a check digit from a string of digits.
     *
     * @param barcode the digit string
     * @return A digit between 0-9 to complete the barcode.
     */
    String generateCheckDigit(String barcode) {
        String doubled = "";
        String summable = "";

        // double every other digit
        for (int i = 0; i < barcode.length(); i++) {
            // Each char is parsed as a single digit, so a non-digit throws NumberFormatException.
            // Parity counts from the left, so indexes 1, 3, 5 and so on are the ones doubled.
            int digit = 2 * Integer.parseInt("" + barcode.charAt(i));
            // A doubled value of 10 or more is appended as two chars, so its digits are summed
            // separately below: 7 doubles to 14 and adds 1 and 4.
            doubled += (i % 2 != 0 ? String.valueOf(digit) : String.valueOf(digit / 2));
        }

        // sum them
        int sum = 0;
        for (int i = 0; i < doubled.length(); i++) {
            sum += Integer.parseInt("" + doubled.charAt(i));
        }
        // Since 9 times the sum is congruent to minus the sum mod 10, this yields the digit that
        // brings the sum up to a multiple of ten. Example: "12" gives doubled "14", sum 5, and 45
        // % 10 is "5". An empty input gives "0".
        return String.valueOf((sum * 9) % 10);
    }

    /**
     * Helper used to determine whether a coupon is currently enabled or not.
     *
     * @return Boolean true, If the coupon is gated.
     */
    public boolean isGated() {
        // This writes to the coupon itself, so after one call a competitor coupon reports
        // geofenceStart as true everywhere, not only inside this method.
        if (getGeofenceCompetitor())
            setGeofenceStart(true);

        // No API user from the account manager counts as signed out.
        boolean notLoggedIn = AccountManager.getInstance().getApiUser() == null;

        boolean requiresLogin = getGate() && notLoggedIn;

        boolean requiresRadarAvailability = getGeofenceStart() && !RadarManager.locationAvailable();

        // The competitor flag picks which presence check applies; both visit values are computed
        // on every call, even when no geofence flag uses them.
        boolean isVisiting = !getGeofenceCompetitor() ? RadarManager.isVisitingPlace()
                : RadarManager.isVisitingPlaceCompetitor();

        // With both geofence flags set, the coupon is held back unless a visit in progress is
        // reported.
        boolean requiresLocationVisit = getGeofenceStart() && getGeofenceEnd() && !isVisiting;

        boolean hasVisited = !getGeofenceCompetitor() ? RadarManager.hasVisitedRecently()
                : RadarManager.hasVisitedCompetitorRecently();

        // With only geofenceStart set, the coupon is held back unless a recent visit is reported.
        boolean requiresLocationVisited = getGeofenceStart() && !getGeofenceEnd() && !hasVisited;


        // Any one condition gates the coupon. Example: gate false, geofenceStart true, geofenceEnd
        // false, location available and no recent visit gives true; gate true with no API user
        // gives true whatever the location.
        return requiresLogin || requiresRadarAvailability || requiresLocationVisit || requiresLocationVisited;
    }

    public Boolean getFlybuy() {
        return isFlybuy;
    }

    public void setFlybuy(Boolean isFlybuy) {
        this.isFlybuy = isFlybuy;
    }

    public Integer getFlybuyTypeId() {
        return flybuyTypeId;
    }

    public void setFlybuyTypeId(Integer flybuyTypeId) {
        this.flybuyTypeId = flybuyTypeId;
    }

    public String getFlybuyTitle() {
        return flybuyTitle;
    }

    public void setFlybuyTitle(String flybuyTitle) {
        this.flybuyTitle = flybuyTitle;
    }

    public String getFlybuyCouponType() {
        return flybuyCouponType;
    }

    public void setFlybuyCouponType(String flybuyCouponType) {
        this.flybuyCouponType = flybuyCouponType;
    }

    public Integer getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(Integer startedAt) {
        this.startedAt = startedAt;
    }

    public Integer getLockPeriodEndsAt() {
        return lockPeriodEndsAt;
    }

    public void setLockPeriodEndsAt(Integer lockPeriodEndsAt) {
        this.lockPeriodEndsAt = lockPeriodEndsAt;
    }

    public Integer getFlybuyDuration() {
        return flybuyDuration;
    }

    public void setFlybuyDuration(Integer flybuyDuration) {
        this.flybuyDuration = flybuyDuration;
    }

    /**
     * Reads startedAt and flybuyDuration from the argument, not from this object, so the result
     * depends only on the coupon passed in.
     */
    public Boolean flybuyCouponIsExpired(Coupon coupon) {

        // Whole epoch seconds, the same unit as startedAt and flybuyDuration.
        int epochTime = (int) ((System.currentTimeMillis() / 1000));
        // Stays 0 when either value is null, and 0 is below any current epoch second, so such a
        // coupon counts as expired.
        Integer couponExpirationTimeMillis = 0;
        if (coupon.getStartedAt() != null && coupon.getFlybuyDuration() != null) {
            couponExpirationTimeMillis = coupon.getStartedAt() + coupon.getFlybuyDuration();
        }

        // The comparison is strict, so an expiry equal to the current second is not yet expired.
        // Example: startedAt 1000 plus duration 600 gives 1600, which returns true at 1700 and
        // false at 1600.
        if (couponExpirationTimeMillis < epochTime) {
            return true;
        } else {
            return false;
        }
    }
}
