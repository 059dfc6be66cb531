/*
 * Reply linking a bookmark id to a project id and a user id. It has no accessors, so only
 * reflection-based mapping reaches its fields.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class Bookmark {

    private Integer id;
    @SerializedName("project_id")
    private Integer projectId;
    @SerializedName("user_id")
    private Integer userId;
}
