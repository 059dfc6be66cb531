/*
 * Gson data holder for one logged event: a Double time plus four strings for session cookie, user
 * agent, user cookie and app environment. Each is serialized under the space-containing JSON key
 * given in its @SerializedName, and any field not set stays null.
 */
package com.obreria.android.rest.models.splunk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Event {

    @SerializedName("time")
    @Expose
    private Double time;
    @SerializedName("QM Session Cookie")
    @Expose
    private String qMSessionCookie;
    @SerializedName("User Agent")
    @Expose
    private String userAgent;
    @SerializedName("QM User Cookie")
    @Expose
    private String qMUserCookie;

    @SerializedName("App Env")
    @Expose
    private String appEnv;

    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    public String getQMSessionCookie() {
        return qMSessionCookie;
    }

    public void setQMSessionCookie(String qMSessionCookie) {
        this.qMSessionCookie = qMSessionCookie;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getQMUserCookie() {
        return qMUserCookie;
    }

    public void setQMUserCookie(String qMUserCookie) {
        this.qMUserCookie = qMUserCookie;
    }

    public String getAppEnv() {
        return appEnv;
    }

    public void setAppEnv(String appEnv) {
        this.appEnv = appEnv;
    }

}
