/*
 * A song as the backend lists it: a name, a preview and the full song, both of the latter kept as
 * the text the JSON gives; read-only.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

public class ProjectSong {

    private Integer id;
    private String name;
    private String preview;
    @SerializedName("full_song")
    private String fullSong;

    public String getName() {
        return name;
    }

    public String getPreview() {
        return preview;
    }

    public String getFullSong() {
        return fullSong;
    }
}
