/*
 * Describes one shipping option as Gson maps it from JSON, with plain accessors plus one derived
 * flag. The keys without @SerializedName (description, id, name, price) bind by field name, and
 * the rest use the given snake_case or c_ keys. The price is a BigDecimal so the JSON amount is
 * kept exactly. The promotions list is whatever Gson built from the JSON, or null if the key is
 * absent.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class ShippingMethod {

    private String description;
    @SerializedName("external_shipping_method")
    private String externalShippingMethod;
    private String id;
    private String name;
    private BigDecimal price;
    @SerializedName("shipping_promotions")
    private List<ShippingPromotion> shippingPromotions;
    @SerializedName("c_storePickupEnabled")
    private Boolean cStorePickupEnabled;
    @SerializedName("c_isStandardShipping")
    private Boolean isStandardShipping;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExternalShippingMethod() {
        return externalShippingMethod;
    }

    public void setExternalShippingMethod(String externalShippingMethod) {
        this.externalShippingMethod = externalShippingMethod;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public List<ShippingPromotion> getShippingPromotions() {
        return shippingPromotions;
    }

    public void setShippingPromotions(List<ShippingPromotion> shippingPromotions) {
        this.shippingPromotions = shippingPromotions;
    }

    /**
     * Unlike isStandardShipping(), this returns the raw wrapper, which is null when the key is
     * absent.
     */
    public Boolean getCStorePickupEnabled() {
        return cStorePickupEnabled;
    }

    public void setCStorePickupEnabled(Boolean cStorePickupEnabled) {
        this.cStorePickupEnabled = cStorePickupEnabled;
    }

    /**
     * Turns the nullable wrapper into a primitive. A missing or null c_isStandardShipping key
     * gives false, false gives false, and only true gives true, so callers never unbox null.
     */
    public boolean isStandardShipping() {
        return isStandardShipping != null && isStandardShipping;
    }
}
