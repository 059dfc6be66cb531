/*
 * Reply linking a follow record to the user id and the follower id; it has no accessors.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class FollowUserResponse {

    private Integer id;
    @SerializedName("user_id")
    private Integer userId;
    @SerializedName("follower_id")
    private Integer followerId;
}
