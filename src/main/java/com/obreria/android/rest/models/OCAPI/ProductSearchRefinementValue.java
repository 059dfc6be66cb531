/*
 * Holds one selectable value of a search refinement: its label, the raw value, its hit count, and
 * optional child values of the same type, so values can nest into a tree. All fields can be
 * changed after parsing through setters.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSearchRefinementValue {

    private String label;
    private String value;
    @SerializedName("hit_count")
    private Integer hitCount;
    private List<ProductSearchRefinementValue> values;
    private String realRefinementId;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getHitCount() {
        return hitCount;
    }

    public void setHitCount(Integer hitCount) {
        this.hitCount = hitCount;
    }

    public void setValues(List<ProductSearchRefinementValue> values) {
        this.values = values;
    }

    public String getRealRefinementId() {
        return realRefinementId;
    }

    public void setRealRefinementId(String realRefinementId) {
        this.realRefinementId = realRefinementId;
    }
}
