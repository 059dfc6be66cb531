/*
 * Gson fills this from the backend's project JSON: author, media assets, categories, crafting
 * time, skill level, tags, steps, supplies and rating, with most nested objects sent next to their
 * ids. Afterwards only the rating count, the shopper's own rating and the bookmark change, through
 * setters. Both asset getters go through firstAsset, and getEventInfo flattens the project into a
 * string map for analytics.
 */
package com.obreria.android.rest.models;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Project {

    private Integer id;
    private String name;
    private String description;
    /**
     * The author appears twice: userId is what getEventInfo reports as the author, and user is the
     * nested account object; nothing here keeps the two in step.
     */
    @SerializedName("user_id")
    private Integer userId;
    private User user;
    /**
     * Lists start empty so a project whose JSON leaves a list out can still be iterated; the null
     * checks in firstAsset and getEventInfo cover a list the JSON sets to null.
     */
    private List<Asset> assets = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    @SerializedName("category_ids")
    private List<Integer> categoryIds = new ArrayList<>();
    @SerializedName("crafting_time")
    private CraftingTime craftingTime;
    @SerializedName("crafting_time_id")
    private Integer craftingTimeId;
    @SerializedName("skill_level")
    private SkillLevel skillLevel;
    @SerializedName("skill_level_id")
    private Integer skillLevelId;
    private List<Tag> tags = new ArrayList<>();
    @SerializedName("project_instructions")
    private List<ProjectInstruction> projectInstructions = new ArrayList<>();
    @SerializedName("project_supply_items")
    private List<ProjectSupplyItem> projectSupplyItems = new ArrayList<>();
    private Double rating;
    @SerializedName("rating_count")
    private Integer ratingCount;
    /**
     * Primitive, so a project the shopper has not rated, or whose JSON leaves this out, reads as
     * 0.
     */
    @SerializedName("your_rating")
    private int yourRating;
    private boolean bookmarked;
    private boolean featured;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public List<Category> getCategories() {
        return categories;
    }

    public List<Integer> getCategoryIds() {
        return categoryIds;
    }

    public CraftingTime getCraftingTime() {
        return craftingTime;
    }

    public Integer getCraftingTimeId() {
        return craftingTimeId;
    }

    public SkillLevel getSkillLevel() {
        return skillLevel;
    }

    public Integer getSkillLevelId() {
        return skillLevelId;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<ProjectInstruction> getProjectInstructions() {
        return projectInstructions;
    }

    public List<ProjectSupplyItem> getProjectSupplyItems() {
        return projectSupplyItems;
    }

    public Double getRating() {
        return rating;
    }

    public Integer getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(Integer ratingCount) {
        this.ratingCount = ratingCount;
    }

    public int getYourRating() {
        return yourRating;
    }

    public void setYourRating(int yourRating) {
        this.yourRating = yourRating;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    public boolean isFeatured() {
        return featured;
    }

    public Asset getImageAsset() {
        return firstAsset("image");
    }

    public Asset getVideoAsset() {
        return firstAsset("video");
    }

    /**
     * Walks the assets in list order and returns the first whose type begins with kind, so a type
     * of "video/mp4" matches "video"; assets without a type are skipped, and null comes back when
     * nothing matches or the list is null.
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

    /**
     * Analytics data for the project, built anew on each call.
     */
    public Map<String, String> getEventInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("c_appProjectName", name);
        // Any video asset makes the project "video"; otherwise, including a project with no assets
        // at all, it is "photo".
        info.put("c_appProjectType", getVideoAsset() != null ? "video" : "photo");
        if (categories != null) {
            // Keys are numbered from 1 in list order: categories with ids 4 and 9 give
            // c_appProjectCategory1 = "4" and c_appProjectCategory2 = "9".
            for (int i = 0; i < categories.size(); i++) {
                info.put("c_appProjectCategory" + (i + 1), String.valueOf(categories.get(i).getId()));
            }
        }
        // A missing crafting time or skill level still adds the key, with a null value, which
        // HashMap allows.
        info.put("c_appProjectCraftingTime", craftingTime == null ? null : craftingTime.getName());
        info.put("c_appProjectSkillLevel", skillLevel == null ? null : skillLevel.getName());
        if (tags != null) {
            List<String> tagNames = new ArrayList<>();
            for (Tag tag : tags) {
                tagNames.add(tag.getName());
            }
            // Names are joined with commas in tag order, e.g. "wood,paint"; an empty tag list
            // gives "" rather than leaving the key out.
            info.put("c_appTagList", TextUtils.join(",", tagNames));
        }
        // Both flags are the text "true" or "false", and are true only when the list has at least
        // one entry.
        info.put("c_appSuppliesIncluded", projectSupplyItems != null && projectSupplyItems.size() > 0 ? "true" : "false");
        info.put("c_appInstructionsIncluded", projectInstructions != null && projectInstructions.size() > 0 ? "true" : "false");
        info.put("c_appProjectAuthor", userId == null ? null : userId.toString());
        return info;
    }
}
