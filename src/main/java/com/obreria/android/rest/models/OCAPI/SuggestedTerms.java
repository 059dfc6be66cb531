/*
 * Groups the SuggestedTerm entries given for one original input term. The original_term key is
 * mapped by @SerializedName, while terms binds by field name, and either one is null when absent
 * from the JSON.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SuggestedTerms {

    @SerializedName("original_term")
    private String originalTerm;
    private List<SuggestedTerm> terms;

    public String getOriginalTerm() {
        return originalTerm;
    }

    public void setOriginalTerm(String originalTerm) {
        this.originalTerm = originalTerm;
    }

    public List<SuggestedTerm> getTerms() {
        return terms;
    }

    public void setTerms(List<SuggestedTerm> terms) {
        this.terms = terms;
    }
}
