/*
 * Holds the filter options offered for a listing (categories, crafting times, skill levels and
 * ratings), each starting as an empty list. It also turns the ids selected in a request parameter
 * map back into the display names of the matching options, so they can be shown as the current
 * filters.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Filters {

    private List<Category> categories = new ArrayList<>();
    /**
     * The JSON keys are hyphenated, while getCurrentFilters expects the underscore keys
     * crafting_time_ids and skill_level_ids in its parameter map.
     */
    @SerializedName("crafting-times")
    private List<CraftingTime> craftingTimes = new ArrayList<>();
    @SerializedName("skill-levels")
    private List<SkillLevel> skillLevels = new ArrayList<>();
    private List<Rating> ratings = new ArrayList<>();

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<CraftingTime> getCraftingTimes() {
        return craftingTimes;
    }

    public void setCraftingTimes(List<CraftingTime> craftingTimes) {
        this.craftingTimes = craftingTimes;
    }

    public List<SkillLevel> getSkillLevels() {
        return skillLevels;
    }

    public void setSkillLevels(List<SkillLevel> skillLevels) {
        this.skillLevels = skillLevels;
    }

    public List<Rating> getRatings() {
        return ratings;
    }

    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
    }

    /**
     * Result order follows the map's key iteration order and, within a key, the order of this
     * object's option list, not the order of the selected ids. Keys outside the four cases are
     * ignored, and unmatched ids add nothing.
     */
    public ArrayList<String> getCurrentFilters(Map<String, ArrayList> params) {
        ArrayList<String> selected = new ArrayList<>();
        for (String key : params.keySet()) {
            switch (key) {
                case "ratings":
                    for (Rating rating : ratings) {
                        // Matching uses the list's equals against the id's string form, so ids
                        // must be stored as strings. For example, a list holding "4" selects the
                        // rating whose id prints as 4 and adds that rating's name.
                        if (params.get(key).contains(rating.getId().toString())) {
                            selected.add(rating.getName());
                        }
                    }
                    break;
                case "categories":
                    for (Category category : categories) {
                        if (params.get(key).contains(category.getId().toString())) {
                            selected.add(category.getName());
                        }
                    }
                    break;
                case "skill_level_ids":
                    for (SkillLevel skillLevel : skillLevels) {
                        if (params.get(key).contains(skillLevel.getId().toString())) {
                            selected.add(skillLevel.getName());
                        }
                    }
                    break;
                case "crafting_time_ids":
                    for (CraftingTime craftingTime : craftingTimes) {
                        if (params.get(key).contains(craftingTime.getId().toString())) {
                            selected.add(craftingTime.getName());
                        }
                    }
                    break;
            }
        }

        return selected;
    }

}
