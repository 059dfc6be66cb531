/*
 * Interface exposing the AppState, ConfigStore and preferences, a replaceable RetryPusher of
 * string lists, and a per-website heartbeat send.
 */
package co.ixleza.sdk;

import java.util.List;

public interface SyncManager {
    AppState getAppState();

    ConfigStore getConfigStore();

    PreferenceStore getPreferences();

    RetryPusher<List<String>> getRetryPusher();

    void setRetryPusher(RetryPusher<List<String>> pusher);

    void sendHeartbeat(WebsiteId websiteId);
}
