/*
 * Records which user liked which story, as ids only, for Gson to fill.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class StoryLike {

    private Integer id;
    @SerializedName("story_id")
    private Integer storyId;
    @SerializedName("user_id")
    private Integer userId;
}
