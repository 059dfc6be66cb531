/*
 * Holds a response status with its code, message and numeric status.
 */
package com.obreria.android.rest.models.OCAPI;

public class Status {

    private String code;
    private String message;
    private Integer status;
}
