package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * A price adjustment, such as a discount or coupon, applied to a basket, order or line item. Dates
 * are kept as raw Strings, not parsed, so callers must parse them.
 */
public class PriceAdjustment {
    @SerializedName("applied_discount")
    private Discount appliedDiscount;
    @SerializedName("coupon_code")
    private String couponCode;
    @SerializedName("created_by")
    private String createdBy;
    @SerializedName("creation_date")
    private String creationDate;
    private Boolean custom;
    @SerializedName("item_text")
    private String itemText;
    @SerializedName("last_modified")
    private String lastModified;
    private Boolean manual;
    /**
     * BigDecimal keeps the adjustment exact. Its sign is whatever the server sends, and nothing
     * here forces it to be negative.
     */
    private BigDecimal price;
    @SerializedName("price_adjustment_id")
    private String priceAdjustmentId;

    /**
     * The "c_" keys are custom attributes and map to plain Java names here.
     */
    @SerializedName("c_cartCouponMessage")
    private String cartCouponMessage;
    @SerializedName("promotion_id")
    private String promotionId;
    @SerializedName("promotion_link")
    private String promotionLink;
    @SerializedName("reason_code")
    private String reasonCode;
    @SerializedName("c_bopisCouponCode")
    private String bopisCouponCode;

    /**
     * Returns the applied discount
     * @see #setAppliedDiscount
     *
     * @return  The applied Discount
     */
    public Discount getAppliedDiscount () { return this.appliedDiscount; }

    /**
     * Sets the applied discount
     * @see #getAppliedDiscount
     *
     * @param appliedDiscount   The applied Discount to set
     */
    public void setAppliedDiscount (Discount appliedDiscount) { this.appliedDiscount = appliedDiscount; }

    /**
     * Returns the coupon code
     * @see #setCouponCode
     *
     * @return  The coupon code
     */
    public String getCouponCode () { return this.couponCode; }

    /**
     * Sets the coupon code
     * @see #getCouponCode
     *
     * @param couponCode    The coupon code to set
     */
    public void setCouponCode (String couponCode) { this.couponCode = couponCode; }

    /**
     * Returns the createdBy
     * @see #setCreatedBy
     *
     * @return  The creator of the adjustment
     */
    public String getCreatedBy () { return this.createdBy; }

    /**
     * Sets the createdBy
     * @see #getCreatedBy
     *
     * @param createdBy The creator of the adjustment to set
     */
    public void setCreatedBy (String createdBy) { this.createdBy = createdBy; }

    /**
     * Returns the creationDate
     * @see #setCreationDate
     *
     * @return  The date the adjustment was created
     */
    public String getCreationDate () { return this.creationDate; }

    /**
     * Sets the creationDate
     * @see #getCreationDate
     *
     * @param creationDate  The date the adjustment was created to set
     */
    public void setCreationDate (String creationDate) { this.creationDate = creationDate; }

    /**
     * Returns the custom flag
     * @see #setCustom
     *
     * @return  A boolean indicating if the adjustment is custom
     */
    public Boolean getCustom () { return this.custom; }

    /**
     * Sets the custom flag
     * @see #getCustom
     *
     * @param custom    A boolean indicating if the adjustment is custom
     */
    public void setCustom (Boolean custom) { this.custom = custom; }

    /**
     * Returns the itemText
     * @see #setItemText
     *
     * @return  The descriptive text for the price adjustment
     */
    public String getItemText () { return this.itemText; }

    /**
     * Sets the itemText
     * @see #getItemText
     *
     * @param itemText  The descriptive text for the price adjustment to set
     */
    public void setItemText (String itemText) { this.itemText = itemText; }

    /**
     * Returns the lastModified
     * @see #setLastModified
     *
     * @return  The date the adjustment was last modified
     */
    public String getLastModified () { return this.lastModified; }

    /**
     * Sets the lastModified
     * @see #getLastModified
     *
     * @param lastModified  The date the adjustment was last modified to set
     */
    public void setLastModified (String lastModified) { this.lastModified = lastModified; }

    /**
     * Returns the manual flag
     * @see #setManual
     *
     * @return  A boolean that indicates if the price adjustment is manual
     */
    public Boolean getManual () { return this.manual; }

    /**
     * Sets the manual flag
     * @see #getManual
     *
     * @param manual    A boolean that indicates if the price adjustment is manual
     */
    public void setManual (Boolean manual) { this.manual = manual; }

    /**
     * Returns the price
     * @see #setPrice
     *
     * @return  The price adjustment
     */
    public BigDecimal getPrice () { return this.price; }

    /**
     * Sets the price
     * @see #getPrice
     *
     * @param price The price adjustment to set
     */
    public void setPrice (BigDecimal price) { this.price = price; }

    /**
     * Returns the priceAdjustmentId
     * @see #setPriceAdjustmentId
     *
     * @return  The ID of the price adjustment
     */
    public String getPriceAdjustmentId () { return this.priceAdjustmentId; }

    /**
     * Sets the priceAdjustmentId
     * @see #getPriceAdjustmentId
     *
     * @param priceAdjustmentId The ID of the price adjustment to set
     */
    public void setPriceAdjustmentId (String priceAdjustmentId) { this.priceAdjustmentId = priceAdjustmentId; }

    /**
     * Returns the cartCouponMessage
     * @see #setCartCouponMessage
     *
     * @return  The corresponding cart coupon message
     */
    public String getCartCouponMessage() {
        return cartCouponMessage;
    }

    /**
     * Sets the cartCouponMessage
     * @see #getCartCouponMessage
     *
     *@param  cartCouponMessage  The corresponding cart coupon message
     */
    public void setCartCouponMessage(String cartCouponMessage) {
        this.cartCouponMessage = cartCouponMessage;
    }

    /**
     * Returns the promotionId
     * @see #setPromotionId
     *
     * @return  The promotion id
     */
    public String getPromotionId() {
        return promotionId;
    }

    /**
     * Sets the promotionId
     * @see #getPromotionId
     *
     * @param   promotionId The ID of the promotion to set
     */
    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * Returns the promotionLink
     * @see #setPromotionLink
     *
     * @return  The link
     */
    public String getPromotionLink() {
        return promotionLink;
    }

    /**
     * Sets the promotionLink
     * @see #getPromotionLink
     *
     * @param   promotionLink   The link to set
     */
    public void setPromotionLink(String promotionLink) {
        this.promotionLink = promotionLink;
    }

    /**
     * Returns the reasonCode
     * @see #setReasonCode
     *
     * @return  The reason code
     */
    public String getReasonCode() {
        return reasonCode;
    }

    /**
     * Sets the reasonCode
     * @see #getReasonCode
     *
     * @param   reasonCode  The reason code to set
     */
    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    /**
     * Returns the bopisCouponCode
     * @see #setBopisCouponCode
     *
     * @return  The bopis coupon code
     */
    public String getBopisCouponCode() {
        return bopisCouponCode;
    }

    /**
     * Sets the bopisCouponCode
     * @see #getBopisCouponCode
     *
     * @param   bopisCouponCode  The value to set
     */
    public void setBopisCouponCode(String bopisCouponCode) {
        this.bopisCouponCode = bopisCouponCode;
    }

}
