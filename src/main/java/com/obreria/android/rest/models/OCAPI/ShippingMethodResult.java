/*
 * Pairs the list of applicable shipping methods with the id of the default one, both read by Gson
 * from their JSON keys. The id is a plain string. Finding its ShippingMethod means matching it
 * against getId() of the list entries, and either value may be null if absent.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShippingMethodResult {

    @SerializedName("applicable_shipping_methods")
    private List<ShippingMethod> applicableShippingMethods;
    @SerializedName("default_shipping_method_id")
    private String defaultShippingMethodId;

    public List<ShippingMethod> getApplicableShippingMethods() {
        return applicableShippingMethods;
    }

    public void setApplicableShippingMethods(List<ShippingMethod> applicableShippingMethods) {
        this.applicableShippingMethods = applicableShippingMethods;
    }

    public String getDefaultShippingMethodId() {
        return defaultShippingMethodId;
    }

    public void setDefaultShippingMethodId(String defaultShippingMethodId) {
        this.defaultShippingMethodId = defaultShippingMethodId;
    }
}
