/*
 * Holds one coupon entry as plain Gson data: its code, item id, status code and three Boolean
 * flags. Every member is a field or a plain accessor.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class CouponItem {

    private String code;
    @SerializedName("coupon_item_id")
    private String couponItemId;
    @SerializedName("status_code")
    private String statusCode;
    /**
     * The flag is boxed and is null when "valid" is absent. A test such as if (getValid()) then
     * throws, while Boolean.TRUE.equals(getValid()) treats the missing key as false.
     */
    private Boolean valid;
    /**
     * The exact key "c_bopisOnlyCoupon" is fixed by the annotation, so the field name can change
     * without affecting the JSON.
     */
    @SerializedName("c_bopisOnlyCoupon")
    private Boolean cBopisOnlyCoupon;
    @SerializedName("c_rpiCoupon")
    private Boolean cRpiCoupon;

    /**
     *
     * @return
     * The code
     */
    public String getCode() {
        return code;
    }

    /**
     *
     * @param code
     * The code
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     *
     * @return
     * The couponItemId
     */
    public String getCouponItemId() {
        return couponItemId;
    }

    /**
     *
     * @param couponItemId
     * The coupon_item_id
     */
    public void setCouponItemId(String couponItemId) {
        this.couponItemId = couponItemId;
    }

    /**
     *
     * @return
     * The statusCode
     */
    public String getStatusCode() {
        return statusCode;
    }

    /**
     *
     * @param statusCode
     * The status_code
     */
    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /**
     *
     * @return
     * The valid
     */
    public Boolean getValid() {
        return valid;
    }

    /**
     *
     * @param valid
     * The valid
     */
    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public Boolean getcBopisOnlyCoupon() {
        return cBopisOnlyCoupon;
    }

    public void setcBopisOnlyCoupon(Boolean cBopisOnlyCoupon) {
        this.cBopisOnlyCoupon = cBopisOnlyCoupon;
    }

    public Boolean getcRpiCoupon() {
        return cRpiCoupon;
    }

    public void setcRpiCoupon(Boolean cRpiCoupon) {
        this.cRpiCoupon = cRpiCoupon;
    }
}
