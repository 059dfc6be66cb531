/*
 * Holds one suggested category: its id, link and name, plus its parent's name from
 * parent_category_name.
 */
package com.obreria.android.rest.models.OCAPI;

import com.google.gson.annotations.SerializedName;

public class SuggestedCategory {

    private String id;
    private String link;
    private String name;
    @SerializedName("parent_category_name")
    private String parentCategoryName;
}
