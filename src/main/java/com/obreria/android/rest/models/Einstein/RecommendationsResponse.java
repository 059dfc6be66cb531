/*
 * Carries the reply to a tracking call made by EinsteinManager: a list of recs plus two ids.
 * EinsteinManager reads just the uuid, which it keeps after each reply that has a body.
 */
package com.obreria.android.rest.models.Einstein;

import java.util.List;

public class RecommendationsResponse {

    private List<Rec> recs = null;
    private String recoUUID;
    private String uuid;

    public List<Rec> getRecs() {
        return recs;
    }

    public void setRecs(List<Rec> recs) {
        this.recs = recs;
    }

    public String getRecoUUID() {
        return recoUUID;
    }

    public void setRecoUUID(String recoUUID) {
        this.recoUUID = recoUUID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
