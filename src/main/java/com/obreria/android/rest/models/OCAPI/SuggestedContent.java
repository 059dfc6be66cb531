/*
 * Holds one suggested content entry with its id, link and name.
 */
package com.obreria.android.rest.models.OCAPI;

public class SuggestedContent {

    private String id;
    private String link;
    private String name;
}
