/*
 * Carries one term suggestion: its text in value and the flags completed, corrected and
 * exact_match, each bound by Gson to a JSON key. All flags are Boolean wrappers left null when
 * their key is missing. A check such as Boolean.TRUE.equals(getCorrected()) avoids a
 * NullPointerException on unboxing.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class SuggestedTerm {

    private Boolean completed;
    private Boolean corrected;
    @SerializedName("exact_match")
    private Boolean exactMatch;
    private String value;

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public Boolean getCorrected() {
        return corrected;
    }

    public void setCorrected(Boolean corrected) {
        this.corrected = corrected;
    }

    public Boolean getExactMatch() {
        return exactMatch;
    }

    public void setExactMatch(Boolean exactMatch) {
        this.exactMatch = exactMatch;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
