/*
 * Wraps a list of Mission in the field Results, whose accessors use the name mission instead.
 */
package com.obreria.android.rest.models;

import java.util.List;

public class SmilesResponse {
    private List<Mission> Results;


    public List<Mission> getMission() {
        return Results;
    }

    public void setMission(final List<Mission> missionList) {
        this.Results = missionList;
    }
}
