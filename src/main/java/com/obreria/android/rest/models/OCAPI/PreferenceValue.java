/*
 * Holds one preference: its attribute definition, its ID, its value type, and a map of values
 * taken from the keys of the site_values JSON object. The map's values are typed as strings.
 * Looking up a key the response lacks returns null, and the whole map is null if the key itself is
 * absent.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PreferenceValue {

    @SerializedName("attribute_definition")
    private ObjectAttributeDefinition attributeDefinition;
    private String id;
    @SerializedName("site_values")
    private Map<String, String> siteValues;
    @SerializedName("value_type")
    private String valueType;

    public ObjectAttributeDefinition getAttributeDefinition() {
        return attributeDefinition;
    }

    public void setAttributeDefinition(ObjectAttributeDefinition attributeDefinition) {
        this.attributeDefinition = attributeDefinition;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, String> getSiteValues() {
        return siteValues;
    }

    public void setSiteValues(Map<String, String> siteValues) {
        this.siteValues = siteValues;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

}
