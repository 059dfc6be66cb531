/*
 * One supply of a project: its id and the item text, read-only.
 */
package com.obreria.android.rest.models;

public class ProjectSupplyItem {

    private Integer id;
    private String item;

    public Integer getId() {
        return id;
    }

    public String getItem() {
        return item;
    }
}
