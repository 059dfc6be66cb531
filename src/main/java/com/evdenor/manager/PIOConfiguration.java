/*
 * Holds the SDK's account settings and moves them between three forms: a JSON config string read
 * by the String constructor, an Android Parcel, and a JSON string rebuilt by asJsonStr. The eight
 * string fields go into and out of the Parcel in one fixed order, so writeToParcel and the Parcel
 * constructor must always change together. asJsonStr writes the same keys under the "evdenor" and
 * "google" objects the parser reads, so its output parses back only when apiKey and
 * googleProjectId are non-null. A config built with the no-arg constructor starts with every field
 * null until the setters fill it.
 */
package com.evdenor.manager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * <h1>Evdenor Configuration Object</h1>
 *
 */

final class  PIOConfiguration implements Parcelable  {

    /**
     * Names of the two top-level sections; parsing requires both to be present as JSON objects.
     */
    private final static String CONFIG_KEY_EVDENOR = "evdenor";
    private final static String CONFIG_KEY_GOOGLE = "google";
    private static final String KEY_API_KEY = "apiKey";
    private static final String KEY_ACCOUNT_TOKEN = "accountToken";
    private static final String KEY_CONVERSION_URL = "conversionUrl";
    private static final String KEY_RI_APP_ID = "riAppId";
    private static final String KEY_ACCOUNT_NAME = "account";
    private static final String KEY_GOOGLE_PROJECT_ID = "projectId";
    private static final String KEY_GOOGLE_API_HOST = "apiHost";
    private static final String KEY_CONFIG_GLOBAL_ROUTING_URL = "globalRoutingUrl";

    /**
     * Android uses this to rebuild instances from a Parcel; it delegates to the private Parcel
     * constructor.
     */
    public static final Creator<PIOConfiguration> CREATOR = new Creator<PIOConfiguration>() {
        @Override
        public PIOConfiguration createFromParcel(Parcel in) {
            return new PIOConfiguration(in);
        }

        @Override
        public PIOConfiguration[] newArray(int size) {
            return new PIOConfiguration[size];
        }
    };

    private String apiKey;
    private String apiHost;
    private String accountToken;
    private String accountName;
    private String conversionUrl;
    private String riAppId;
    private String googleProjectId;
    private String globalRoutingUrl;

    public PIOConfiguration() {}

    /**
     * Parses the JSON config. The "evdenor" and "google" objects, the apiKey and the projectId are
     * required, and any of them missing throws. The remaining keys are read through optString, so
     * absent ones are tolerated.
     */
    PIOConfiguration(@NonNull String jsonConfig) throws Exception {
        JSONObject configJson = new JSONObject(jsonConfig);
        JSONObject evdeNorJson = configJson.getJSONObject(CONFIG_KEY_EVDENOR);
        JSONObject googleJson = configJson.getJSONObject(CONFIG_KEY_GOOGLE);

        setApiKey(evdeNorJson.getString(KEY_API_KEY));
        setAccountToken(PIOCommonUtils.optString(evdeNorJson, KEY_ACCOUNT_TOKEN));
        setGoogleProjectId(googleJson.getString(KEY_GOOGLE_PROJECT_ID));
        setConversionUrl(PIOCommonUtils.optString(evdeNorJson, KEY_CONVERSION_URL));
        setRIAppId(PIOCommonUtils.optString(evdeNorJson, KEY_RI_APP_ID));
        setAccountName(PIOCommonUtils.optString(evdeNorJson, KEY_ACCOUNT_NAME));
        // apiHost is read from the "evdenor" object even though its key constant has a google
        // prefix; asJsonStr writes it back to the same place.
        setApiHost(PIOCommonUtils.optString(evdeNorJson, KEY_GOOGLE_API_HOST));
        setGlobalRoutingUrl(PIOCommonUtils.optString(evdeNorJson, KEY_CONFIG_GLOBAL_ROUTING_URL));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (apiKey, apiHost, accountToken,
     * accountName, conversionUrl, riAppId, googleProjectId, globalRoutingUrl); adding or
     * reordering on one side only shifts every later value into the wrong field.
     */
    private PIOConfiguration(Parcel in) {
        this.apiKey = in.readString();
        this.apiHost = in.readString();
        this.accountToken = in.readString();
        this.accountName = in.readString();
        this.conversionUrl = in.readString();
        this.riAppId = in.readString();
        this.googleProjectId = in.readString();
        this.globalRoutingUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings and no file descriptors, so no special content flags are
        // reported.
        return 0;
    }

    String getApiKey() {
        return apiKey;
    }

    void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    String getApiHost() {
        return apiHost;
    }

    void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    String getAccountToken() {
        return accountToken;
    }

    void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    String getAccountName() {
        return accountName;
    }

    void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    String getConversionUrl() {
        return conversionUrl;
    }

    void setConversionUrl(String conversionUrl) {
        this.conversionUrl = conversionUrl;
    }

    String getRIAppId() {
        return riAppId;
    }

    void setRIAppId(String riAppId) {
        this.riAppId = riAppId;
    }

    String getGoogleProjectId() {
        return googleProjectId;
    }

    void setGoogleProjectId(String googleProjectId) {
        this.googleProjectId = googleProjectId;
    }

    String getGlobalRoutingUrl() {
        return globalRoutingUrl;
    }

    void setGlobalRoutingUrl(String globalRoutingUrl) {
        this.globalRoutingUrl = globalRoutingUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order one for one.
        dest.writeString(apiKey);
        dest.writeString(apiHost);
        dest.writeString(accountToken);
        dest.writeString(accountName);
        dest.writeString(conversionUrl);
        dest.writeString(riAppId);
        dest.writeString(googleProjectId);
        dest.writeString(globalRoutingUrl);
    }

    String asJsonStr(){
        try{
            JSONObject configObj = new JSONObject();

            JSONObject evdenorObj = new JSONObject();
            JSONObject googleObj = new JSONObject();

            // putOpt skips null values, so unset fields are left out of the JSON instead of
            // written as null; a null apiKey here makes the output throw when fed back to the
            // parsing constructor, which uses getString for that key.
            evdenorObj.putOpt(KEY_API_KEY,getApiKey());
            evdenorObj.putOpt(KEY_ACCOUNT_TOKEN,getAccountToken());
            evdenorObj.putOpt(KEY_CONVERSION_URL,getConversionUrl());
            evdenorObj.putOpt(KEY_RI_APP_ID,getRIAppId());
            evdenorObj.putOpt(KEY_ACCOUNT_NAME,getAccountName());
            evdenorObj.putOpt(KEY_GOOGLE_API_HOST,getApiHost());
            evdenorObj.putOpt(KEY_CONFIG_GLOBAL_ROUTING_URL, getGlobalRoutingUrl());

            // The project id is the only key under "google"; like apiKey it must be non-null for
            // the output to parse back.
            googleObj.putOpt(KEY_GOOGLE_PROJECT_ID,getGoogleProjectId());

            // put is used here, so both sections are always present even when empty, which keeps
            // the required "evdenor" and "google" objects for the parser.
            configObj.put(CONFIG_KEY_EVDENOR,evdenorObj);
            configObj.put(CONFIG_KEY_GOOGLE,googleObj);
            return configObj.toString();

        } catch (Exception e){
            // Any failure while building is logged and the method falls through to return null, so
            // callers get null rather than an exception.
            PIOLogger.v("PIOConf aJS "+e.getMessage());
        }

        return  null;
    }

    @NonNull
    @Override
    public String toString() {
        // Shows only the account token and API key joined by " | "; a null field prints as the
        // text "null".
        return getAccountToken() + " | " + getApiKey();
    }

}
