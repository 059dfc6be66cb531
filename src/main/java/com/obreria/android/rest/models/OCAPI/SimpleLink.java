/*
 * Wraps a single link string from a response object.
 */
package com.obreria.android.rest.models.OCAPI;

public class SimpleLink {

    private String link;
}
