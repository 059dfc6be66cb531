/*
 * Holds one attribute definition as Gson reads it from a JSON response. Each private field is
 * filled by reflection from the JSON key named in its @SerializedName annotation, or from a key
 * spelled like the field when there is no annotation. The public getters and setters only read or
 * replace those fields. No method checks or converts a value, so every flag, bound, length and
 * pattern stays exactly as received. Every field uses a boxed type, so a key missing from the JSON
 * leaves the field null, and callers must tell null apart from false or zero. The same value
 * definition type is used both for the single default and for each entry in the list of allowed
 * values.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Suppresses unused-member warnings for the whole class, covering every field and accessor below.
 */
@SuppressWarnings("unused")
public class ObjectAttributeDefinition {

    /**
     * Has the same element type as the value_definitions list, so a default has the same shape as
     * one allowed value; it is null when the response omits default_value.
     */
    @SerializedName("default_value")
    private ObjectAttributeValueDefinition defaultValue;
    @SerializedName("effective_id")
    private String effectiveId;
    @SerializedName("externally_defined")
    private Boolean externallyDefined;
    @SerializedName("externally_managed")
    private Boolean externallyManaged;
    /**
     * field_height and field_length are Integer rather than int, so an absent key stays null
     * instead of reading as 0.
     */
    @SerializedName("field_height")
    private Integer fieldHeight;
    @SerializedName("field_length")
    private Integer fieldLength;
    private String id;
    private Boolean key;
    private String link;
    private Boolean localizable;
    private Boolean mandatory;
    /**
     * min_value and max_value are read as Double, so a JSON integer such as 5 becomes 5.0; nothing
     * here checks one bound against the other.
     */
    @SerializedName("max_value")
    private Double maxValue;
    @SerializedName("min_length")
    private Integer minLength;
    @SerializedName("min_value")
    private Double minValue;
    @SerializedName("multi_value_type")
    private Boolean multiValueType;
    @SerializedName("order_required")
    private Boolean orderRequired;
    private Boolean queryable;
    @SerializedName("read_only")
    private Boolean readOnly;
    /**
     * The pattern is kept as a plain string; this class never compiles it or applies it to a
     * value.
     */
    @SerializedName("regular_expression")
    private String regularExpression;
    @SerializedName("requires_encoding")
    private Boolean requiresEncoding;
    /**
     * scale is an Integer that stays null when absent, and no method here rounds or formats a
     * number with it.
     */
    private Integer scale;
    private Boolean searchable;
    @SerializedName("set_value_type")
    private Boolean setValueType;
    @SerializedName("site_specific")
    private Boolean siteSpecific;
    private Boolean system;
    private String unit;
    /**
     * The explicit null is the same as Java's default; when the key is absent Gson leaves it null
     * rather than an empty list, so code that iterates it must check for null first.
     */
    @SerializedName("value_definitions")
    private List<ObjectAttributeValueDefinition> valueDefinitions = null;
    @SerializedName("value_type")
    private String valueType;
    private Boolean visible;

    /**
     * Gets default_value
     *
     * @return default_value
     **/
    public ObjectAttributeValueDefinition getDefaultValue() {
        // Returns the stored object itself, not a copy.
        return defaultValue;
    }

    public void setDefaultValue(ObjectAttributeValueDefinition defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Gets effective_id
     *
     * @return effective_id
     **/
    public String getEffectiveId() {
        return effectiveId;
    }

    public void setEffectiveId(String effectiveId) {
        this.effectiveId = effectiveId;
    }

    /**
     * Gets externally_defined
     *
     * @return externally_defined
     **/
    public Boolean getExternallyDefined() {
        return externallyDefined;
    }

    public void setExternallyDefined(Boolean externallyDefined) {
        this.externallyDefined = externallyDefined;
    }

    /**
     * Gets externally_managed
     *
     * @return externally_managed
     **/
    public Boolean getExternallyManaged() {
        return externallyManaged;
    }

    public void setExternallyManaged(Boolean externallyManaged) {
        this.externallyManaged = externallyManaged;
    }

    /**
     * Gets field_height
     *
     * @return field_height
     **/
    public Integer getFieldHeight() {
        return fieldHeight;
    }

    public void setFieldHeight(Integer fieldHeight) {
        this.fieldHeight = fieldHeight;
    }

    /**
     * Gets field_length
     *
     * @return field_length
     **/
    public Integer getFieldLength() {
        return fieldLength;
    }

    public void setFieldLength(Integer fieldLength) {
        this.fieldLength = fieldLength;
    }

    /**
     * Gets id
     *
     * @return id
     **/
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets key
     *
     * @return key
     **/
    public Boolean getKey() {
        return key;
    }

    public void setKey(Boolean key) {
        this.key = key;
    }

    /**
     * Gets link
     *
     * @return link
     **/
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Gets localizable
     *
     * @return localizable
     **/
    public Boolean getLocalizable() {
        return localizable;
    }

    public void setLocalizable(Boolean localizable) {
        this.localizable = localizable;
    }

    /**
     * Gets mandatory
     *
     * @return mandatory
     **/
    public Boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    /**
     * Gets max_value
     *
     * @return max_value
     **/
    public Double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Gets min_length
     *
     * @return min_length
     **/
    public Integer getMinLength() {
        return minLength;
    }

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    /**
     * Gets min_value
     *
     * @return min_value
     **/
    public Double getMinValue() {
        return minValue;
    }

    public void setMinValue(Double minValue) {
        this.minValue = minValue;
    }

    /**
     * Gets multi_value_type
     *
     * @return multi_value_type
     **/
    public Boolean getMultiValueType() {
        return multiValueType;
    }

    public void setMultiValueType(Boolean multiValueType) {
        this.multiValueType = multiValueType;
    }

    /**
     * Gets order_required
     *
     * @return order_required
     **/
    public Boolean getOrderRequired() {
        return orderRequired;
    }

    public void setOrderRequired(Boolean orderRequired) {
        this.orderRequired = orderRequired;
    }

    /**
     * Gets queryable
     *
     * @return queryable
     **/
    public Boolean getQueryable() {
        return queryable;
    }

    public void setQueryable(Boolean queryable) {
        this.queryable = queryable;
    }

    /**
     * Gets read_only
     *
     * @return read_only
     **/
    public Boolean getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Gets regular_expression
     *
     * @return regular_expression
     **/
    public String getRegularExpression() {
        return regularExpression;
    }

    public void setRegularExpression(String regularExpression) {
        this.regularExpression = regularExpression;
    }

    /**
     * Gets requires_encoding
     *
     * @return requires_encoding
     **/
    public Boolean getRequiresEncoding() {
        return requiresEncoding;
    }

    public void setRequiresEncoding(Boolean requiresEncoding) {
        this.requiresEncoding = requiresEncoding;
    }

    /**
     * Gets scale
     *
     * @return scale
     **/
    public Integer getScale() {
        return scale;
    }

    public void setScale(Integer scale) {
        this.scale = scale;
    }

    /**
     * Gets searchable
     *
     * @return searchable
     **/
    public Boolean getSearchable() {
        return searchable;
    }

    public void setSearchable(Boolean searchable) {
        this.searchable = searchable;
    }

    /**
     * Gets set_value_type
     *
     * @return set_value_type
     **/
    public Boolean getSetValueType() {
        return setValueType;
    }

    public void setSetValueType(Boolean setValueType) {
        this.setValueType = setValueType;
    }

    /**
     * Gets site_specific
     *
     * @return site_specific
     **/
    public Boolean getSiteSpecific() {
        return siteSpecific;
    }

    public void setSiteSpecific(Boolean siteSpecific) {
        this.siteSpecific = siteSpecific;
    }

    /**
     * Gets system
     *
     * @return system
     **/
    public Boolean getSystem() {
        return system;
    }

    public void setSystem(Boolean system) {
        this.system = system;
    }

    /**
     * Gets unit
     *
     * @return unit
     **/
    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Gets value_definitions
     *
     * @return value_definitions
     **/
    public List<ObjectAttributeValueDefinition> getValueDefinitions() {
        // Returns the list held by this object, not a copy, so adding or removing entries through
        // it changes this definition; it is null when the key was absent.
        return valueDefinitions;
    }

    public void setValueDefinitions(List<ObjectAttributeValueDefinition> valueDefinitions) {
        // Stores the caller's list reference directly, so later changes the caller makes to that
        // list show through getValueDefinitions.
        this.valueDefinitions = valueDefinitions;
    }

    /**
     * Gets value_type
     *
     * @return value_type
     **/
    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    /**
     * Gets visible
     *
     * @return visible
     **/
    public Boolean getVisible() {
        // Like every Boolean getter here, this returns null rather than false when the key was
        // missing, and unboxing that null into a boolean throws NullPointerException.
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

}
