/*
 * Gson model of the feedback configuration: three prompt texts and a list of rules.
 * checkRulesMatched asks each rule whether its criteria hold and collects the rules that answer
 * yes.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Feedback {

    @SerializedName("rating_prompt")
    private FeedbackPrompt ratingPrompt;
    @SerializedName("intermediate_prompt")
    private FeedbackPrompt intermediatePrompt;
    @SerializedName("feedback_prompt")
    private FeedbackPrompt feedbackPrompt;

    /**
     * Stays null when the JSON carries no "rules" key, so a non-null list must be set or
     * deserialized before checkRulesMatched iterates it.
     */
    private List<FeedbackRule> rules = null;

    public FeedbackPrompt getRatingPrompt() {
        return ratingPrompt;
    }

    public void setRatingPrompt(FeedbackPrompt ratingPrompt) {
        this.ratingPrompt = ratingPrompt;
    }

    public FeedbackPrompt getIntermediatePrompt() {
        return intermediatePrompt;
    }

    public void setIntermediatePrompt(FeedbackPrompt intermediatePrompt) {
        this.intermediatePrompt = intermediatePrompt;
    }

    public FeedbackPrompt getFeedbackPrompt() {
        return feedbackPrompt;
    }

    public void setFeedbackPrompt(FeedbackPrompt feedbackPrompt) {
        this.feedbackPrompt = feedbackPrompt;
    }

    public List<FeedbackRule> getRules() {
        return rules;
    }

    public void setRules(List<FeedbackRule> rules) {
        this.rules = rules;
    }

    /**
     * Builds a new list in the same order as the rules, holding each rule whose
     * checkCriteriaMatched returns true. It is empty, not null, when no rule matches.
     */
    public List<FeedbackRule> checkRulesMatched() {
        List<FeedbackRule> returnMatchedRules = new ArrayList<FeedbackRule>();
        for (FeedbackRule rule : getRules() ) {
            if (rule.checkCriteriaMatched()) {
                returnMatchedRules.add(rule);
            }
        }
        return returnMatchedRules;
    }
}
