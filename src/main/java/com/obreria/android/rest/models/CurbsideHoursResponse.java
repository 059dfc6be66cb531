/*
 * Wraps the list of regular curbside hours. The list stays null unless the reply or
 * setRegularHours supplies one.
 */
package com.obreria.android.rest.models;

import java.util.List;

public class CurbsideHoursResponse {

    private List<CurbsideHours> regularHours;

    public List<CurbsideHours> getRegularHours() {
        return regularHours;
    }

    public void setRegularHours(List<CurbsideHours> regularHours) {
        this.regularHours = regularHours;
    }
}
