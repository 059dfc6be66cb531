/*
 * A story as the backend sends it, read by Gson: title, description, author and media assets, plus
 * whether the shopper liked it. Equality and hashing go by id alone, so copies from different
 * loads match in sets and lists. getEventInfo keeps one analytics map per object.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Story {

    private Integer id;
    private String title;
    private String description;
    @SerializedName("user_id")
    private Integer userId;
    private User user;
    private List<Asset> assets = new ArrayList<>();
    private boolean liked;
    /**
     * transient, so Gson neither reads nor writes it; it is null on every parsed story until the
     * first getEventInfo call.
     */
    private transient Map<String, String> eventInfo;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Integer getUserId() {
        return userId;
    }

    public User getUser() {
        return user;
    }

    public List<Asset> getAssets() {
        return assets;
    }

    /**
     * Stories are the same story when they have the same id.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A story with a null id equals only itself, because the id check fails before anything is
        // compared.
        return other instanceof Story && id != null && id.equals(((Story) other).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and every story with a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public Asset getImageAsset() {
        return firstAsset("image");
    }

    public Asset getVideoAsset() {
        return firstAsset("video");
    }

    /**
     * Same rule as in Project: the first asset in list order whose type starts with kind, or null.
     */
    private Asset firstAsset(String kind) {
        if (assets != null) {
            for (Asset asset : assets) {
                if (asset.getType() != null && asset.getType().startsWith(kind)) {
                    return asset;
                }
            }
        }
        return null;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setliked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Analytics data for the story. The map is kept with the story, so values that the screen adds
     * stay for later events.
     */
    public Map<String, String> getEventInfo() {
        // The title and description are read only when the map is first made.
        if (eventInfo == null) {
            eventInfo = new HashMap<>();
            eventInfo.put("c_appStoryTitle", title);
            eventInfo.put("c_appStoryDescription", description);
        }
        return eventInfo;
    }
}
