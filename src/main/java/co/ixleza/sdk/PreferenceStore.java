/*
 * Interface for reading and writing persisted values. These include device, visit, sequence and
 * page view ids, several timing values, visit sessions keyed by WebsiteId, the last website id,
 * intensity, SDK errors, post results and flags. Most getters take a parameter named as a default
 * value. Generic getValue and putValue accept any key. Writes go through setters and a separate
 * commit method, and the underlying SharedPreferences is exposed directly.
 */
package co.ixleza.sdk;

import android.content.SharedPreferences;

import co.ixleza.sdk.models.metrics.Intensity;

import java.util.HashMap;

public interface PreferenceStore {
    <T> Object getValue(String key, T defaultValue);

    boolean getLowerVersion();

    /**
     * Duration is an int here, while the metric and offline durations are longs.
     */
    int getDuration(int defaultValue);

    long getDeviceId(long defaultDeviceId);

    void setOfflineDuration(long offlineDuration);

    Intensity getIntensity();

    void setDatabaseStorage(String databaseStorage);

    void setDuration(int duration);

    void setPageViewId(long pageViewId);

    long getLastRequestTime(long defaultTime);

    void setVisitId(long visitId);

    void setSdkErrors(String sdkErrors);

    long getLostConnectionTime(long defaultTime);

    void removeTextOptInEventJson();

    void setMetricTime(long metricTime);

    /**
     * Takes and returns a HashMap keyed by WebsiteId, so WebsiteId's equals and hashCode decide
     * which sessions count as distinct entries.
     */
    void setVisitSessions(HashMap<WebsiteId, VisitSession> value);

    void setTextOptInEventJson(String json);

    void setLastRequestTime(long lastRequestTime);

    void setDeviceId(long deviceId);

    long getMetricDuration(long defaultValue);

    void setContextInfoTrackingEnabled(boolean isEnabled);

    long getPageViewId(long defaultValue);

    void setLostConnectionTime(long lostConnectionTime);

    void setLastWebsiteId(WebsiteId websiteId);

    void setIntensity(Intensity intensity);

    HashMap<WebsiteId, VisitSession> getVisitSessions();

    WebsiteId getLastWebsiteId();

    void setSequenceId(long sequenceId);

    long getMetricTime(long defaultValue);

    String getTextOptInEventJson();

    long getVisitId(long defaultValue);

    void setMetricDuration(long metricDuration);

    long getSequenceId(long defaultValue);

    long getOfflineDuration(long defaultValue);

    void commit();

    SharedPreferences getSharedPreferences();

    void setLowerVersion(boolean lowerVersion);

    String getPostResult(String defaultValue);

    <T> void putValue(String key, T value);

    String getSdkErrors(String defaultValue);

    void setPostResult(String postResult);

    boolean isContextInfoTrackingEnabled();

    String getDatabaseStorage(String defaultValue);
}
