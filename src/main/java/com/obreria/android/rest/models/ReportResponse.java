/*
 * A report's id and reason as the JSON gives them, without getters.
 */
package com.obreria.android.rest.models;

public class ReportResponse {

    private Integer id;
    private String reason;
}
