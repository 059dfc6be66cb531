/*
 * Read-only FAQ entry: a category, a question and its answer.
 */
package com.obreria.android.rest.models;

public class Faq {

    private String category;
    private String question;
    private String answer;

    public String getCategory() {
        return category;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
