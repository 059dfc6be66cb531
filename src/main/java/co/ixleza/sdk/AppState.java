/*
 * Interface for the SDK's runtime state. It covers device and app facts (model, OS, screen and
 * viewport size, versions, install date), visit and per-website session bookkeeping, and two
 * counters, sequence id and page view id, that callers can set, increment or reset. Sessions are
 * looked up by WebsiteId, and a default website id and a current website id are held separately. A
 * pending text opt-in is kept as a JSON string that can be set, read and removed.
 */
package co.ixleza.sdk;

public interface AppState {
    String getModelName();

    String getDeviceType();

    DeviceId getDeviceId();

    WebsiteId getDefaultWebsiteId();

    boolean isVisitExpired();

    void setAnonymousId(DeviceId anonymousId);

    String getAppVersionCode();

    WebsiteId getCurrentWebsiteId();

    VisitId generateVisitId();

    String getAppId();

    long getSessionStartTime();

    String getTextOptInEventJson();

    int getSessionTimeout();

    boolean isVisitActive();

    long getVisitStartTime();

    int getScreenWidth();

    /**
     * Session timeout in minutes.
     */
    void setSessionTimeout(int sessionTimeout);

    void updateLastRequestTime();

    String getOsName();

    void setDefaultWebsiteId(WebsiteId websiteId);

    VisitId getVisitId();

    boolean isContextInfoTrackingEnabled();

    void setContextInfoTrackingEnabled(boolean enabled);

    long getSequenceId();

    void setPageViewId(long pageViewId);

    /**
     * Session expiry is checked per website id, while isVisitExpired and isVisitActive take no id.
     */
    boolean isSessionExpired(WebsiteId websiteId);

    /**
     * Looks up the visit session for one website id.
     */
    VisitSession getVisitSession(WebsiteId websiteId);

    void setCurrentWebsiteId(WebsiteId websiteId);

    void setTextOptInEventJson(String json);

    boolean areOtherSessionsExpired();

    int getScreenHeight();

    void setTestMode(boolean testMode);

    ViewSize getViewportSize();

    /**
     * Boxed Long, so it can be null when no install date is reported.
     */
    Long getAppInstallDate();

    String getAppVersionName();

    String getOsVersion();

    String getSdkVersion();

    void incrementPageViewId();

    void resetSequenceId();

    void removeTextOptInEventJson();

    void clearLastRequestTime();

    void resetPageViewId();

    long getPageViewId();

    void setSequenceId(long sequenceId);

    void incrementSequenceId();

    /**
     * Same lookup shape as getVisitSession.
     */
    VisitSession createVisitSession(WebsiteId websiteId);
}
