/*
 * Builds the JSON body of a variant search in one step: the constructor nests the given must list
 * inside BoolQuery and Query, so Gson writes {"query":{"bool_query":{"must":[...]}}}.
 */
package com.obreria.android.rest.models.OCAPI.MultivarientRequest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a variant search: a bool query whose must clauses each hold one term query.
 */
public class VarientSearchRequest {

    private Query query;

    /**
     * The list is kept by reference, so adding clauses to it after construction changes the body
     * that gets sent.
     */
    public VarientSearchRequest(List<Must> must) {
        this.query = new Query(new BoolQuery(must));
    }

    public Query getQuery() {
        return query;
    }

    public static class Query {
        @SerializedName("bool_query")
        private BoolQuery boolQuery;

        public Query(BoolQuery boolQuery) {
            this.boolQuery = boolQuery;
        }

        public BoolQuery getBoolQuery() {
            return boolQuery;
        }
    }

    public static class BoolQuery {
        private List<Must> must;

        public BoolQuery(List<Must> must) {
            this.must = must;
        }

        public List<Must> getMust() {
            return must;
        }
    }
}
