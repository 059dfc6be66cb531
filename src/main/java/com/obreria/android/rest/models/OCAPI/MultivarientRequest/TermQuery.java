/*
 * One term clause of a variant search: the fields to match, an operator and the values. The lists
 * are stored as passed, without copying, and the class has no setters.
 */
package com.obreria.android.rest.models.OCAPI.MultivarientRequest;

import java.util.List;

public class TermQuery {

    private List<String> fields;
    private String operator;
    private List<String> values;

    public TermQuery(List<String> fields, String operator, List<String> values) {
        this.fields = fields;
        this.operator = operator;
        this.values = values;
    }

    public List<String> getFields() {
        return fields;
    }

    public String getOperator() {
        return operator;
    }

    public List<String> getValues() {
        return values;
    }
}
