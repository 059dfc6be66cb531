/*
 * Describes one banner: where it goes, its text, its link, its colours and its assets. Gson fills
 * the fields and the getters only read them. The two colour fields take their JSON keys from
 * annotations, and the other fields use their own names as keys.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Banner {

    private Integer id;
    private String name;
    private String location;
    private String type;
    private String title;
    private String header;
    private String headline;
    private String body;
    private String cta;
    private String link;
    /**
     * The underscore name is the JSON key, and the getter below keeps the same spelling.
     */
    private String alt_text;
    /**
     * Gson maps the snake_case key onto the camel-case field; renaming the field is safe, but
     * changing the annotation is not.
     */
    @SerializedName("banner_backgroundcolor")
    private String bannerBackgroundcolor;
    @SerializedName("banner_textcolor")
    private String bannerTextcolor;
    /**
     * Boxed Integer, so a reply without this key leaves it null rather than 0.
     */
    private Integer includesmiley;
    /**
     * Starts as an empty list, so a reply that omits the key still gives an empty list. An
     * explicit JSON null gives null.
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

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCta() {
        return cta;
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
