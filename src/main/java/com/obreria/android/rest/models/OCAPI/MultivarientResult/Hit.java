/*
 * Gson data holder for one result entry. Each field is filled from the JSON key named in its
 * @SerializedName, and @Expose marks it for Gson when exposure filtering is on. A field stays null
 * when its key is absent, so the Boolean defaultProductVariation has three states (true, false or
 * null). The nested "variation_values" object is parsed into its own VariationValues holder rather
 * than kept as raw text.
 */
package com.obreria.android.rest.models.OCAPI.MultivarientResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hit {

    @SerializedName("_type")
    @Expose
    private String type;
    @SerializedName("_resource_state")
    @Expose
    private String resourceState;
    @SerializedName("default_product_variation")
    @Expose
    private Boolean defaultProductVariation;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("variation_values")
    @Expose
    private VariationValues variationValues;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResourceState() {
        return resourceState;
    }

    public void setResourceState(String resourceState) {
        this.resourceState = resourceState;
    }

    public Boolean getDefaultProductVariation() {
        return defaultProductVariation;
    }

    public void setDefaultProductVariation(Boolean defaultProductVariation) {
        this.defaultProductVariation = defaultProductVariation;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public VariationValues getVariationValues() {
        return variationValues;
    }

    public void setVariationValues(VariationValues variationValues) {
        this.variationValues = variationValues;
    }
}
