/*
 * Describes a directed link from one product to another, giving each side both as an ID and as a
 * link string, plus a type string. All five fields are plain strings filled by Gson. Nothing here
 * checks that an ID matches its link or that source and target differ.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class ProductLink {

    @SerializedName("source_product_id")
    private String sourceProductId;
    @SerializedName("source_product_link")
    private String sourceProductLink;
    @SerializedName("target_product_id")
    private String targetProductId;
    @SerializedName("target_product_link")
    private String targetProductLink;
    /**
     * Unannotated, so it binds to the key type under Gson's default naming. The value is kept as
     * received, with no set of allowed types enforced.
     */
    private String type;

    public String getSourceProductId() {
        return sourceProductId;
    }

    public void setSourceProductId(String sourceProductId) {
        this.sourceProductId = sourceProductId;
    }

    public String getSourceProductLink() {
        return sourceProductLink;
    }

    public void setSourceProductLink(String sourceProductLink) {
        this.sourceProductLink = sourceProductLink;
    }

    public String getTargetProductId() {
        return targetProductId;
    }

    public void setTargetProductId(String targetProductId) {
        this.targetProductId = targetProductId;
    }

    public String getTargetProductLink() {
        return targetProductLink;
    }

    public void setTargetProductLink(String targetProductLink) {
        this.targetProductLink = targetProductLink;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
