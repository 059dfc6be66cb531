/*
 * Favourite category built in one call from an id and a name. It has no setters, so the values
 * cannot change after construction.
 */
package com.obreria.android.rest.models;

public class FavoriteCategory {

    private String id;
    private String name;

    public FavoriteCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
