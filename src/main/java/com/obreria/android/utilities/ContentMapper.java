/*
 * Translates raw attribute values into display assets: deal categories, skill-level codes,
 * crafting-time codes and transition names become drawable resource ids or labels, an
 * epoch-millisecond timestamp becomes a relative "time ago" phrase, and a color-refinement key
 * becomes a solid or gradient swatch. Each mapper starts from a fallback value that only a listed
 * case replaces, so unknown input yields that fallback rather than an error. Null input throws
 * instead, when a method lowercases the string or unboxes the Integer.
 */
package com.obreria.android.utilities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.obreria.android.R;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static lookups and no fields, so each result depends on the argument alone, plus the
 * current clock for getTimeAgoSince.
 */
public class ContentMapper {

    /**
     * Matches the whole lowercased category against fixed names, so "Jewelry" and "JEWELRY" both
     * give deals_jewelry, while "Jewelry " with a trailing space, or any name not listed, gives
     * deals_other. "christmas deals" and "classes" are spelled out but land on the same
     * deals_other icon as the default.
     */
    public static int getIconForDealCategory(String category)
    {
        int iconId = R.drawable.deals_other;
        switch (category.toLowerCase())
        {
            case "jewelry":
                iconId = R.drawable.deals_jewelry;
                break;
            case "home decor & holiday":
                iconId = R.drawable.deals_home;
                break;
            case "fabric":
                iconId = R.drawable.deals_fabric;
                break;
            case "sewing supplies":
                iconId = R.drawable.deals_sewing;
                break;
            case "yarn & needle arts":
                iconId = R.drawable.deals_knitting;
                break;
            case "crafts & hobbies":
                iconId = R.drawable.deals_crafts;
                break;
            case "art & painting":
                iconId = R.drawable.deals_paint;
                break;
            case "kids & teachers":
                iconId = R.drawable.deals_kids_teachers;
                break;
            case "baking & party":
                iconId = R.drawable.deals_foodcraft;
                break;
            case "christmas deals":
                iconId = R.drawable.deals_other;
                break;
            case "classes":
                iconId = R.drawable.deals_other;
                break;
            case "scrapbook & paper crafts":
                iconId = R.drawable.deals_papercraft;
                break;
            default:
                iconId = R.drawable.deals_other;
                break;
        }

        return iconId;
    }

    /**
     * Maps skill codes 1, 2 and 3 to the beginner, intermediate and advanced small icons. There is
     * no default branch, so any other code, such as 0 or 4, returns the initial beginner value.
     */
    public static int getSmallIconForSkillLevel(Integer category)
    {
        int iconId = R.drawable.level_beginner_small;
        switch (category)
        {
            case 1:
                iconId = R.drawable.level_beginner_small;
                break;
            case 2:
                iconId = R.drawable.level_intermediate_small;
                break;
            case 3:
                iconId = R.drawable.level_advanced_small;
                break;
        }

        return iconId;
    }

    /**
     * Full-size counterpart with the same 1 to 3 codes; codes outside that range fall back to the
     * beginner icon.
     */
    public static int getIconForSkillLevel(Integer category)
    {
        int iconId = R.drawable.level_beginner;
        switch (category)
        {
            case 1:
                iconId = R.drawable.level_beginner;
                break;
            case 2:
                iconId = R.drawable.level_intermediate;
                break;
            case 3:
                iconId = R.drawable.level_advanced;
                break;
        }

        return iconId;
    }

    /**
     * Text counterpart of the skill icons: 2 gives "Intermediate", and 7 gives "Beginner" because
     * no case overwrites the starting value.
     */
    public static String getStringForSkillLevel(Integer category)
    {
        String categoryString = "Beginner";
        switch (category)
        {
            case 1:
                categoryString = "Beginner";
                break;
            case 2:
                categoryString = "Intermediate";
                break;
            case 3:
                categoryString = "Advanced";
                break;
        }

        return categoryString;
    }

    /**
     * Search-screen variant of the skill icon lookup, with the same 1 to 3 codes and beginner
     * fallback.
     */
    public static int getSearchIconForSkillLevel(Integer category)
    {
        int iconId = R.drawable.level_beginner_search;
        switch (category)
        {
            case 1:
                iconId = R.drawable.level_beginner_search;
                break;
            case 2:
                iconId = R.drawable.level_intermediate_search;
                break;
            case 3:
                iconId = R.drawable.level_advanced_search;
                break;
        }

        return iconId;
    }

    /**
     * Crafting-time codes 1 to 6 select the small time icons in order, from time_under_one_small
     * to time_varies_small; any other code keeps the under-one icon.
     */
    public static int getSmallIconForCraftingTime(Integer category)
    {
        int iconId = R.drawable.time_under_one_small;
        switch (category)
        {
            case 1:
                iconId = R.drawable.time_under_one_small;
                break;
            case 2:
                iconId = R.drawable.time_one_to_two_small;
                break;
            case 3:
                iconId = R.drawable.time_three_to_five_small;
                break;
            case 4:
                iconId = R.drawable.time_five_plus_small;
                break;
            case 5:
                iconId = R.drawable.time_weekend_small;
                break;
            case 6:
                iconId = R.drawable.time_varies_small;
                break;
        }

        return iconId;
    }

    /**
     * Full-size counterpart with the same 1 to 6 codes and the same under-one fallback.
     */
    public static int getIconForCraftingTime(Integer category)
    {
        int iconId = R.drawable.time_under_one;
        switch (category)
        {
            case 1:
                iconId = R.drawable.time_under_one;
                break;
            case 2:
                iconId = R.drawable.time_one_to_two;
                break;
            case 3:
                iconId = R.drawable.time_three_to_five;
                break;
            case 4:
                iconId = R.drawable.time_five_plus;
                break;
            case 5:
                iconId = R.drawable.time_weekend;
                break;
            case 6:
                iconId = R.drawable.time_varies;
                break;
        }

        return iconId;
    }

    /**
     * Label for the same 1 to 6 codes: 5 gives "Weekend Project" and 6 gives "Varies", while 0 or
     * 9 fall back to "Under 1 Hour".
     */
    public static String getStringForCraftingTime(Integer category)
    {
        String categoryString = "Under 1 Hour";
        switch (category)
        {
            case 1:
                categoryString = "Under 1 Hour";
                break;
            case 2:
                categoryString = "1-2 Hours";
                break;
            case 3:
                categoryString = "2-5 Hours";
                break;
            case 4:
                categoryString = "Over 5 Hours";
                break;
            case 5:
                categoryString = "Weekend Project";
                break;
            case 6:
                categoryString = "Varies";
                break;
        }

        return categoryString;
    }

    /**
     * Search-screen variant of the crafting-time icons, again keyed 1 to 6, with the under-one
     * icon for anything else.
     */
    public static int getSearchIconForCraftingTime(Integer category)
    {
        int iconId = R.drawable.time_under_one_search;
        switch (category)
        {
            case 1:
                iconId = R.drawable.time_under_one_search;
                break;
            case 2:
                iconId = R.drawable.time_one_to_two_search;
                break;
            case 3:
                iconId = R.drawable.time_three_to_five_search;
                break;
            case 4:
                iconId = R.drawable.time_five_plus_search;
                break;
            case 5:
                iconId = R.drawable.time_weekend_search;
                break;
            case 6:
                iconId = R.drawable.time_varies_search;
                break;
        }

        return iconId;
    }

    /**
     * Lowercases the transition name and matches it whole, so "Fade In" gives transition_fade_in.
     * "none" and every unknown name give transition_none.
     */
    public static int getIconForTransition(String category)
    {
        int iconId = R.drawable.transition_none;
        switch (category.toLowerCase())
        {
            case "fade in":
                iconId = R.drawable.transition_fade_in;
                break;
            case "slide right":
                iconId = R.drawable.transition_slide_right;
                break;
            case "slide left":
                iconId = R.drawable.transition_slide_left;
                break;
            case "slide down":
                iconId = R.drawable.transition_slide_down;
                break;
            case "slide up":
                iconId = R.drawable.transition_slide_up;
                break;
            case "dip to white":
                iconId = R.drawable.transition_dip_to_white;
                break;
            case "dip to black":
                iconId = R.drawable.transition_dip_to_black;
                break;
            case "fade out":
                iconId = R.drawable.transition_fade_out;
                break;
            case "crossfade":
                iconId = R.drawable.transition_crossfade;
                break;
            case "none":
                iconId = R.drawable.transition_none;
                break;
            default:
                iconId = R.drawable.transition_none;
                break;
        }

        return iconId;
    }

    /**
     * Checks units from largest to smallest and returns the first one that reaches at least one.
     * Each unit is a truncated conversion of the same difference. For a timestamp 10 days old,
     * days=10, weeks=1 and months=0, giving "1 week ago". At 45 days,
     * months=(long)(45/30.43685)=1, giving "1 month ago".
     */
    public static String getTimeAgoSince(long since) {
        String suffix = "ago";

        // Positive when since lies in the past. A future timestamp makes every unit zero or
        // negative, so no branch matches and "Just now" is returned.
        long postTimeDifference =  new Date().getTime()-since;
        long postTimeSeconds = TimeUnit.MILLISECONDS.toSeconds(postTimeDifference);
        long postTimeMinutes = TimeUnit.MILLISECONDS.toMinutes(postTimeDifference);
        long postTimeHours = TimeUnit.MILLISECONDS.toHours(postTimeDifference);
        long postTimeDays = TimeUnit.MILLISECONDS.toDays(postTimeDifference);

        long postTimeWeeks = postTimeDays/7;
        // 30.43685 is 365.2422 divided by 12, so months and years use the same average year
        // length. The casts truncate: 400 days gives 13 months and 1 year, so "1 year ago".
        long postTimeMonths = (long)((float)postTimeDays/30.43685F);
        long postTimeYears = (long)((float)postTimeDays/365.2422F);

        // Remains the result when fewer than 3 seconds have passed, because the last branch needs
        // postTimeSeconds >= 3.
        String postTimeString = "Just now";
        // The singular branches hard-code "1" and String.format ignores the unused argument.
        // Plural branches print the truncated count, so 90 minutes reads "1 hour ago" and 150
        // minutes reads "2 hours ago".
        if (postTimeYears >= 2) postTimeString = String.format("%s years " + suffix, (int)postTimeYears);
        else if (postTimeYears >= 1) postTimeString = String.format("1 year " + suffix, (int)postTimeYears);
        else if (postTimeMonths >= 2) postTimeString = String.format("%s months " + suffix, (int)postTimeMonths);
        else if (postTimeMonths >= 1) postTimeString = String.format("1 month " + suffix, (int)postTimeMonths);
        else if (postTimeWeeks >= 2) postTimeString = String.format("%s weeks " + suffix, (int)postTimeWeeks);
        else if (postTimeWeeks >= 1) postTimeString = String.format("1 week " + suffix, (int)postTimeWeeks);
        else if (postTimeDays >= 2) postTimeString = String.format("%s days " + suffix, (int)postTimeDays);
        else if (postTimeDays >= 1) postTimeString = String.format("1 day " + suffix, (int)postTimeDays);
        else if (postTimeHours >= 2) postTimeString = String.format("%s hours " + suffix, (int)postTimeHours);
        else if (postTimeHours >= 1) postTimeString = String.format("1 hour " + suffix, (int)postTimeHours);
        else if (postTimeMinutes >= 2) postTimeString = String.format("%s minutes " + suffix, (int)postTimeMinutes);
        else if (postTimeMinutes >= 1) postTimeString = String.format("1 minute " + suffix, (int)postTimeMinutes);
        else if (postTimeSeconds >= 3) postTimeString = String.format("%s seconds " + suffix, (int)postTimeSeconds);

        return postTimeString;
    }

    /**
     * Matches the key case-insensitively. Single-color keys yield a solid fill, while golds,
     * silvers and multi yield a left-to-right gradient across their listed colors.
     */
    public static Drawable getRefinementColorDrawable(String key)
    {
        // White is the fallback for any key not listed. Every branch leaves at least one color, so
        // colors[0] below always exists.
        int[] colors = {Color.parseColor("#ffffff")};
        switch (key.toLowerCase())
        {
            case "reds":
                colors = new int[] {Color.parseColor("#b91826")};
                break;
            case "oranges":
                colors = new int[] {Color.parseColor("#f47820")};
                break;
            case "yellows":
                colors = new int[] {Color.parseColor("#ffea00")};
                break;
            case "greens":
                colors = new int[] {Color.parseColor("#008245")};
                break;
            case "blues":
                colors = new int[] {Color.parseColor("#00509b")};
                break;
            case "purples":
                colors = new int[] {Color.parseColor("#632e74")};
                break;
            case "blacks":
                colors = new int[] {Color.parseColor("#231f20")};
                break;
            case "whites":
                colors = new int[] {Color.parseColor("#ffffff")};
                break;
            case "browns":
                colors = new int[] {Color.parseColor("#533223")};
                break;
            case "beiges":
                colors = new int[] {Color.parseColor("#feedc5")};
                break;
            case "golds":
                colors = new int[] {Color.parseColor("#b2986b"), Color.parseColor("#826b42")};
                break;
            // Both spellings share one gray.
            case "grays":
            case "greys":
                colors = new int[] {Color.parseColor("#7e7e7e")};
                break;
            case "pinks":
                colors = new int[] {Color.parseColor("#f48a98")};
                break;
            case "bronzes":
                colors = new int[] {Color.parseColor("#a66a2b")};
                break;
            case "silvers":
                colors = new int[] {Color.parseColor("#b3b4b3"), Color.parseColor("#6f716e")};
                break;
            case "multi":
                // Reuses the reds, oranges, yellows, greens, blues and purples values, in that
                // order, as gradient stops.
                colors = new int[] {Color.parseColor("#b91826"),
                        Color.parseColor("#f47820"),
                        Color.parseColor("#ffea00"),
                        Color.parseColor("#008245"),
                        Color.parseColor("#00509b"),
                        Color.parseColor("#632e74")};
                break;

        }

        // A one-color key becomes a plain solid fill via setColor; arrays of two or more go to the
        // gradient constructor instead.
        if (colors.length < 2)
        {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(colors[0]);
            return gd;
        }

        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }
}
