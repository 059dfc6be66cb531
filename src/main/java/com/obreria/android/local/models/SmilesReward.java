/*
 * Holds one reward or coupon of a mission. SmilesMission's loaders fill its package-private fields
 * directly, and callers read them through getters. It also derives channel flags from the
 * upper-cased instore/online text, tests its start–end window against the current time, and
 * carries a viewed flag that starts false and can only be set. Being Serializable, it carries
 * every field, the viewed flag included, when serialized.
 */
package com.obreria.android.local.models;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SmilesReward implements Serializable {

    String headline;
    /**
     * Defaults to true for coupons; loadReward sets it to false for a mission's main reward.
     */
    boolean isCoupon = true;
    boolean singleUse;
    String instoreOnline;
    boolean redeemed;
    String redeemedDate;

    String promoCode;
    String barcode;
    String orceCode;

    String description;
    String discountType;
    String discountValue;
    Date dicountExpiration;
    String exclusions;

    Date startDate;
    Date endDate;

    //UI props
    boolean viewed = false;


    public String getHeadline() {
        return headline;
    }

    public boolean isRedeemed() {
        return redeemed;
    }

    public String getRedeemedDate() {
        return redeemedDate;
    }

    public void setRedeemedDate(String redeemedDate) {
        this.redeemedDate = redeemedDate;
    }

    public boolean isSingleUse() {
        return singleUse;
    }

    public String getInstoreOnlineString() {
        return instoreOnline;
    }

    /**
     * isOnline and isInStore are substring tests on the upper-cased value, so text containing both
     * words makes both true. instoreOnline must be non-null, or contains throws.
     */
    public boolean isOnline() {
        return instoreOnline.contains("ONLINE");
    }

    public boolean isInStore() {
        return instoreOnline.contains("STORE");
    }

    public String getPromoCode() {
        return promoCode;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * Formats in the device's default time zone; a null end date gives "".
     */
    public String getEndDate(String format) {
        String endDateString = new String();

        endDateString = (endDate != null) ? new SimpleDateFormat(format).format(endDate) : endDateString;

        return endDateString;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getOrceCode() {
        return orceCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getDiscountValue() {
        return discountValue;
    }

    public Date getDicountExpiration() {
        return dicountExpiration;
    }

    public String getExclusions() {
        return exclusions;
    }

    public boolean isCoupon() {
        return isCoupon;
    }

    public boolean hasBeenViewed() {
        return viewed;
    }

    public void setViewed() {
        viewed = true;
    }

    /**
     * Both bounds are strict, and a null start or end date gives false.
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

    /**
     * Only the start date matters: this is true while the start lies ahead, whatever the end date.
     */
    public boolean isUpcoming() {
        if (startDate == null) {
            return false;
        }
        Date now = Calendar.getInstance().getTime();

        if (startDate.after(now)) {
            return true;
        } else {
            return false;
        }

    }


}
