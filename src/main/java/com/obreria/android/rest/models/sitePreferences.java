/*
 * Holds site-wide settings read from JSON as public fields: badge texts and colors, product
 * feature badges and their color, a limited-stock quantity, a bolt size message and several
 * feature switches.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class sitePreferences {
    @SerializedName("isNewBadgeText")
    public String isNewBadgeText;

    @SerializedName("isOnlineExclusiveBadgeText")
    public String isOnlineExclusiveBadgeText;

    @SerializedName("isFreeStandardShippingBadgeText")
    public String isFreeStandardShippingBadgeText;

    @SerializedName("isPromoBadgeColor")
    public String isPromoBadgeColor;

    @SerializedName("isNewBadgeColor")
    public String isNewBadgeColor;

    @SerializedName("isOnlineExclusiveBadgeColor")
    public String isOnlineExclusiveBadgeColor;

    @SerializedName("isObreriaExclusiveBadgeColor")
    public String isObreriaExclusiveBadgeColor;

    @SerializedName("isFreeStandardShippingBadgeColor")
    public String isFreeStandardShippingBadgeColor;

    /**
     * The Boolean and Integer fields are wrappers, so Gson leaves them null when their key is
     * absent, and unboxing them without a null check would throw.
     */
    @SerializedName("enableShipToHomeATS")
    public Boolean enableShipToHomeATS;

    @SerializedName("productFeatureBadges")
    public String productFeatureBadges;

    @SerializedName("productFeatureBadgeColor")
    public String productFeatureBadgeColor;

    @SerializedName("limitedStockQuantityValue")
    public Integer limitedStockQuantityValue;

    @SerializedName("boltSizeMessage")
    public String boltSizeMessage;

    /**
     * The JSON key spells Cutdown in lower case, and it is the annotation, not the field name,
     * that decides which key is read.
     */
    @SerializedName("enableCutdownDropdown")
    public Boolean enableCutDownDropdown;

    @SerializedName("isObreriaExclusiveBadgeText")
    public String isObreriaExclusiveBadgeText;

    @SerializedName("checkShipsFromOFC")
    public Boolean checkShipsFromOFC;
}
