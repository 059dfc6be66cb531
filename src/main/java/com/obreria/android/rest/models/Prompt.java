/*
 * A prompt's id and text as Gson reads them; no setters.
 */
package com.obreria.android.rest.models;

public class Prompt {

    private int id;
    private String prompt;

    public int getId() {
        return id;
    }

    public String getPrompt() {
        return prompt;
    }
}
