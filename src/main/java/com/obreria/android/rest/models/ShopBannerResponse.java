/*
 * Gson fills both maps; to find a category's banner, look the category id up in categories, then
 * look the key it gives up in banners.
 */
package com.obreria.android.rest.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Banners keyed by banner key; categories maps a category id (or "shipping_banner") to the key of
 * its banner.
 */
public class ShopBannerResponse {

    private Map<String, Banner> banners = new HashMap<>();
    private Map<String, String> categories = new HashMap<>();

    public Map<String, Banner> getBanners() {
        return banners;
    }

    public Map<String, String> getCategories() {
        return categories;
    }
}
