/*
 * Holds a single term query that Gson writes under the JSON key "term_query"; the constructor sets
 * it, and the accessors read or replace it.
 */
package com.obreria.android.rest.models.OCAPI.MultivarientRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Must {

    @SerializedName("term_query")
    @Expose
    private TermQuery termQuery;

    public Must(TermQuery termQuery){
        this.termQuery = termQuery;
    }

    public TermQuery getTermQuery() {
        return termQuery;
    }

    public void setTermQuery(TermQuery termQuery) {
        this.termQuery = termQuery;
    }
}
