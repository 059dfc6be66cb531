/*
 * Holds one suggested phrase and its exact_match flag from JSON. The flag is a Boolean wrapper
 * that stays null when the key is absent, so unboxing it directly can throw.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class SuggestedPhrase {

    @SerializedName("exact_match")
    private Boolean exactMatch;
    private String phrase;

    public Boolean getExactMatch() {
        return exactMatch;
    }

    public void setExactMatch(Boolean exactMatch) {
        this.exactMatch = exactMatch;
    }

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }
}
