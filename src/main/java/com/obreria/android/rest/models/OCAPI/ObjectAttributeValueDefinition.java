/*
 * One allowed value of an attribute: id, description, display value from display_value, image, a
 * numeric position and the value.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class ObjectAttributeValueDefinition {

    private String id;
    private String description;
    @SerializedName("display_value")
    private String displayValue;
    private String image;
    private Double position;
    private String value;
}
