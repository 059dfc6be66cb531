/*
 * Holds a named rule whose criteria map counter names to target counts. checkCriteriaMatched
 * compares each target with the integer stored under the upper-cased name in the shared
 * PreferencesManager. The result therefore depends on counters that other code increments there.
 */
package com.obreria.android.rest.models;

import com.obreria.android.utilities.PreferencesManager;

import java.util.Map;

/**
 * A named condition for asking for feedback: every counted event in the criteria must have reached
 * its count.
 */
public class FeedbackRule {

    private String name;
    private Map<String, Integer> criteria;

    public String getName() {
        return name;
    }

    /**
     * True when each criterion's counter (such as TOTAL_APP_OPENS, as FeedbackManager counts it in
     * the preferences) has reached its count. A rule without criteria never matches.
     */
    public boolean checkCriteriaMatched() {
        if (criteria == null || criteria.isEmpty()) {
            return false;
        }
        // Returns at the first counter that falls short; only when every criterion passes does
        // control reach true.
        for (Map.Entry<String, Integer> criterion : criteria.entrySet()) {
            // Keys are upper-cased before the lookup, so "total_app_opens": 5 reads
            // TOTAL_APP_OPENS. A counter that was never stored reads as 0, so a target of 1 fails.
            // A null target is skipped, so a rule whose targets are all null matches.
            if (criterion.getValue() != null && PreferencesManager.getInstance().getInt(criterion.getKey().toUpperCase(), 0) < criterion.getValue()) {
                return false;
            }
        }
        return true;
    }
}
