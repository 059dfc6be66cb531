/*
 * Reply linking a like record to a comment id and a user id; it has no accessors.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class LikeResponse {

    private Integer id;
    @SerializedName("comment_id")
    private Integer commentId;
    @SerializedName("user_id")
    private Integer userId;
}
