/*
 * A holder for one objective. Its public fields can be filled directly or by reading JSON into
 * them, and its completed flag can be changed after creation.
 */
package com.obreria.android.local.models;

public class SmilesObjective {

    public String copy;
    public boolean completed;
    public String completedDate;
    public String link;

    public String getCopy() {
        return copy;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getLink() {
        return link;
    }
}
