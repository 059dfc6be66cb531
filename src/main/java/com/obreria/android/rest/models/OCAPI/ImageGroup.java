/*
 * Groups images under a view type, optionally tied to variation attributes. Product.getFirstImage
 * and getFirstSwatchImage pick groups by comparing viewType with "swatch", so that value decides
 * where a group's images appear.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageGroup {

    private List<Image> images;
    @SerializedName("variation_attributes")
    private List<VariationAttribute> variationAttributes;
    @SerializedName("view_type")
    private String viewType;

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<VariationAttribute> getVariationAttributes() {
        return variationAttributes;
    }

    public String getViewType() {
        return viewType;
    }
}
