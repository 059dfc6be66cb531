/*
 * Coupon banner with the same text fields as Banner, but no colour or alt-text fields. It has no
 * annotations, so every field name doubles as its JSON key. The getters only read what the reply
 * supplied.
 */
package com.obreria.android.rest.models;

import java.util.ArrayList;
import java.util.List;

public class CouponBanner {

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
     * Starts empty, so a reply without assets yields an empty list; an explicit null in the JSON
     * replaces it with null.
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

    public List<Asset> getAssets() {
        return assets;
    }
}
