/*
 * One product image: alt text, title, a plain link and an optional image service base link that
 * the getDisBaseLink methods turn into sized URLs.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class Image {

    private String alt;
    @SerializedName("dis_base_link")
    private String disBaseLink;
    private String link;
    private String title;

    public Image() {
    }

    /**
     * Leaves disBaseLink null, so every getDisBaseLink call on this image returns the given link
     * unchanged.
     */
    public Image(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    /**
     * The image service base link, or the plain link when the image has none.
     */
    public String getDisBaseLink() {
        return disBaseLink != null ? disBaseLink : link;
    }

    public String getDisBaseLink(int size) {
        return getDisBaseLink(size, size);
    }

    /**
     * Asks the image service for a scaled copy, for example "...?sw=100&sh=100". A plain link is
     * returned unchanged.
     */
    public String getDisBaseLink(int width, int height) {
        if (disBaseLink == null) {
            return link;
        }
        // Appends with & when the base already has a query, so "x?a=1" at 50 by 80 becomes
        // "x?a=1&sw=50&sh=80".
        return disBaseLink + (disBaseLink.contains("?") ? "&" : "?") + "sw=" + width + "&sh=" + height;
    }
}
