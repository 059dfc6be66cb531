/*
 * Holds one search refinement: the attribute it filters on, its label, the values to choose from,
 * and whether more than one value may be picked. Every field has a setter, so callers can build or
 * adjust refinements after parsing.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSearchRefinement {

    @SerializedName("attribute_id")
    private String attributeId;
    private String label;
    private List<ProductSearchRefinementValue> values;
    /**
     * Primitive, so a response without the key gives false rather than null.
     */
    private boolean multiselect;

    public String getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<ProductSearchRefinementValue> getValues() {
        return values;
    }

    public void setValues(List<ProductSearchRefinementValue> values) {
        this.values = values;
    }

    public void setMultiselect(boolean multiselect) {
        this.multiselect = multiselect;
    }

    public boolean isMultiselect() {
        return multiselect;
    }
}
