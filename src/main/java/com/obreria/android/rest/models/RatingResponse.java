/*
 * Answer that carries one rating number, null when the JSON has none.
 */
package com.obreria.android.rest.models;

public class RatingResponse {

    private Double rating;

    public Double getRating() {
        return rating;
    }
}
