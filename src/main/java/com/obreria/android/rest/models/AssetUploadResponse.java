/*
 * Wraps the Asset list from an upload reply; files starts empty, so getFiles returns a list until
 * setFiles replaces it.
 */
package com.obreria.android.rest.models;

import java.util.ArrayList;
import java.util.List;

public class AssetUploadResponse {
    private List<Asset> files = new ArrayList<>();

    public List<Asset> getFiles() {
        return files;
    }

    public void setFiles(List<Asset> files) {
        this.files = files;
    }
}
