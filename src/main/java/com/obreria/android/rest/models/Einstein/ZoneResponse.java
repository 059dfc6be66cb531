/*
 * Carries a zone recommendation reply: recs together with a reco UUID, recommender name and
 * display message. EinsteinManager uses these as defaults for each rec and as the top-level fields
 * of the Recommendation it builds.
 */
package com.obreria.android.rest.models.Einstein;

import java.util.ArrayList;

public class ZoneResponse {

    /**
     * Null until set, so readers must check before looping, as toRecommendation does.
     */
    private ArrayList<Rec> recs = null;

    private String recoUUID;
    private String recommenderName;
    private String displayMessage;

    public ArrayList<Rec> getRecs() {
        return recs;
    }

    public void setRecs(ArrayList<Rec> recs) {
        this.recs = recs;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getRecommenderName() {
        return recommenderName;
    }

    public void setRecommenderName(String recommenderName) {
        this.recommenderName = recommenderName;
    }

    public String getRecoUUID() {
        return recoUUID;
    }

    public void setRecoUUID(String recoUUID) {
        this.recoUUID = recoUUID;
    }
}
