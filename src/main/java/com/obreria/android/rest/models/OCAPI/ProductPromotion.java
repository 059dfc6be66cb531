/*
 * Holds a promotion that applies to a product: its ID, link, callout message and promotional
 * price. The price is a BigDecimal, so the decimal in the JSON is kept exactly. A promotion
 * without the key leaves the price null rather than zero.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ProductPromotion {
    @SerializedName("callout_msg")
    private String calloutMsg;
    private String link;
    @SerializedName("promotion_id")
    private String promotionId;
    @SerializedName("promotional_price")
    private BigDecimal promotionalPrice;

    public String getCalloutMsg() {
        return calloutMsg;
    }

    public void setCalloutMsg(String calloutMsg) {
        this.calloutMsg = calloutMsg;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    public BigDecimal getPromotionalPrice() {
        return promotionalPrice;
    }

    public void setPromotionalPrice(BigDecimal promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

}
