/*
 * Holds one ad page: an id, an image, the image's original width, a post start and end value and a
 * list of Deal entries. getImage does not return the stored image as is but passes it through
 * ImageHelperKt.getParametrizedImageLink, while every other accessor reads or writes its field
 * directly.
 */
package com.obreria.android.rest.models;

import com.obreria.android.utilities.ImageHelperKt;

import java.util.ArrayList;
import java.util.List;

public class AdPage {
    private Integer id;
    private String image;
    private Integer originalImageWidth;
    private Integer postStartDate;
    private Integer postEndDate;
    /**
     * Starts as an empty list, so getDeals returns a list until setDeals replaces it, with null if
     * that is passed.
     */
    private List<Deal> deals = new ArrayList<Deal>();

    public Integer getPostStartDate() {
        return postStartDate;
    }

    public void setPostStartDate(Integer postStartDate) {
        this.postStartDate = postStartDate;
    }

    public Integer getPostEndDate() {
        return postEndDate;
    }

    public void setPostEndDate(Integer postEndDate) {
        this.postEndDate = postEndDate;
    }

    /**
     * Returns a link derived from the stored value; setImage stores the raw value, so a set
     * followed by a get need not give back the same string.
     */
    public String getImage() {
        return ImageHelperKt.getParametrizedImageLink(image);
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getOriginalImageWidth() {
        return originalImageWidth;
    }

    public void setOriginalImageWidth(Integer originalImageWidth) {
        this.originalImageWidth = originalImageWidth;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<Deal> getDeals() {
        return deals;
    }

    public void setDeals(List<Deal> deals) {
        this.deals = deals;
    }
}
