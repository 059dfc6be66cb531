/*
 * Category with a boxed id and a name. setId takes an int, so once it is called getId never
 * returns null.
 */
package com.obreria.android.rest.models;

public class Category {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }
}
