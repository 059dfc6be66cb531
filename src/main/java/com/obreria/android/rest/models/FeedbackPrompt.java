/*
 * Read-only feedback prompt text, with a positive and a negative reply label.
 */
package com.obreria.android.rest.models;

public class FeedbackPrompt {

    private String prompt;
    private String positive;
    private String negative;

    public String getPrompt() {
        return prompt;
    }

    public String getPositive() {
        return positive;
    }

    public String getNegative() {
        return negative;
    }
}
