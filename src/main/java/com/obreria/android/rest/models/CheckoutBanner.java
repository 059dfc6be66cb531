/*
 * Cut-down banner for checkout. It has no text fields and keeps the link, alt text, colours and
 * assets. Gson fills it, and the getters only read it.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckoutBanner {

    private Integer id;
    private String name;
    private String location;
    private String link;
    private String alt_text;
    /**
     * The annotations map the snake_case colour keys onto camel-case fields.
     */
    @SerializedName("banner_backgroundcolor")
    private String bannerBackgroundcolor;
    @SerializedName("banner_textcolor")
    private String bannerTextcolor;
    /**
     * Boxed Integer, so it stays null when the reply omits the key.
     */
    private Integer includesmiley;
    /**
     * Empty by default, so callers can loop without a null check when the key is missing.
     */
    private List<Asset> assets = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getLink() {
        return link;
    }

    public String getAlt_text() {
        return alt_text;
    }

    public String getBannerBackgroundcolor() {
        return bannerBackgroundcolor;
    }

    public String getBannerTextcolor() {
        return bannerTextcolor;
    }

    public Integer getIncludesmiley() {
        return includesmiley;
    }

    public List<Asset> getAssets() {
        return assets;
    }
}
