/*
 * Holds a promotion reference read from JSON; only the promotion id, from promotion_id, is
 * exposed.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class PromotionLink {

    private String link;
    @SerializedName("promotion_id")
    private String promotionId;
    private String title;

    public String getPromotionId() {
        return promotionId;
    }
}
