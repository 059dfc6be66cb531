/*
 * Holds one bonus discount entry parsed by Gson: a coupon and promotion id, a cap on bonus items,
 * and the linked bonus products. No code here validates or combines these values.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BonusDiscountLineItem {

    /**
     * Stays null, not an empty list, when the key is missing from the JSON, so iterate only after
     * a null check.
     */
    @SerializedName("bonus_products")
    private List<ProductDetailsLink> bonusProducts;
    @SerializedName("coupon_code")
    private String couponCode;
    private String id;
    /**
     * A boxed Integer, so it is null when "max_bonus_items" is absent. Unboxing it into an int in
     * that case throws a NullPointerException.
     */
    @SerializedName("max_bonus_items")
    private Integer maxBonusItems;
    @SerializedName("promotion_id")
    private String promotionId;

    /**
     *
     * @return
     * The bonusProducts
     */
    public List<ProductDetailsLink> getBonusProducts() {
        return bonusProducts;
    }

    /**
     *
     * @param bonusProducts
     * The bonus_products
     */
    public void setBonusProducts(List<ProductDetailsLink> bonusProducts) {
        this.bonusProducts = bonusProducts;
    }

    /**
     *
     * @return
     * The couponCode
     */
    public String getCouponCode() {
        return couponCode;
    }

    /**
     *
     * @param couponCode
     * The coupon_code
     */
    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     *
     * @return
     * The id
     */
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The maxBonusItems
     */
    public Integer getMaxBonusItems() {
        return maxBonusItems;
    }

    /**
     *
     * @param maxBonusItems
     * The max_bonus_items
     */
    public void setMaxBonusItems(Integer maxBonusItems) {
        this.maxBonusItems = maxBonusItems;
    }

    /**
     *
     * @return
     * The promotionId
     */
    public String getPromotionId() {
        return promotionId;
    }

    /**
     *
     * @param promotionId
     * The promotion_id
     */
    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

}
