/*
 * Holds a shipping promotion: its callout message, link, id and name, read from underscored JSON
 * keys.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class ShippingPromotion {

    @SerializedName("callout_msg")
    private String calloutMsg;
    private String link;
    @SerializedName("promotion_id")
    private String promotionId;
    @SerializedName("promotion_name")
    private String promotionName;
}
