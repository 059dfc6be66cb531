/*
 * Gson data holder pairing a variation attribute string with a string-to-string map read from
 * "sizeMap"; clearMap empties that map in place.
 */
package com.obreria.android.rest.models.OCAPI.MultivarientResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class VariationValues {

    @SerializedName("variationAttribute")
    @Expose
    private String variationAttribute;
    @SerializedName("sizeMap")
    @Expose
    private Map<String, String> sizeMap;

    public String getVariationAttribute() {
        return variationAttribute;
    }

    public void setVariationAttribute(String variationAttribute) {
        this.variationAttribute = variationAttribute;
    }

    public Map<String, String> getSizeMap() {
        return sizeMap;
    }

    public void setSizeMap(Map<String, String> sizeMap) {
        this.sizeMap = sizeMap;
    }

    /**
     * Empties the map object itself, so any other code holding the same map reference sees it
     * emptied too; a null or already empty map is left untouched.
     */
    public void clearMap(){
        if (sizeMap != null && !sizeMap.isEmpty()){
            sizeMap.clear();
        }
    }
}
