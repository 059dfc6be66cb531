/*
 * A skill level's id and display name, as Gson reads them.
 */
package com.obreria.android.rest.models;

public class SkillLevel {

    private Integer id;
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
