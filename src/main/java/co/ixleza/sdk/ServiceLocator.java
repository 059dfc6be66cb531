/*
 * Interface that hands out SDK components by their interface types: databases and stores, HTTP
 * client, lifecycle pieces, connectivity, network monitor, queue, upload, session, sync, metrics,
 * token syncing and preferences. getAppState is the only getter that takes an argument. It exposes
 * both a raw SQLiteDatabase and an EventDatabase, as well as both a ConnectivityManager and a
 * NetworkMonitor.
 */
package co.ixleza.sdk;

import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

public interface ServiceLocator {
    EventDatabase getEventDatabase();

    ConfigStore getConfigStore();

    HttpClient getHttpClient();

    LifecycleObserver getLifecycleObserver();

    Controllable getLifecycle();

    ConnectivityManager getConnectivityManager();

    /**
     * sessionTimeout, in minutes, is set on the AppState that is returned.
     */
    AppState getAppState(int sessionTimeout);

    NetworkMonitor getNetworkMonitor();

    EventDatabaseHelper getEventStore();

    EventQueue getEventQueue();

    UploadService getUploadService();

    SessionManager getSessionManager();

    EventMerger getEventMerger();

    SyncManager getSyncManager();

    MetricsCollector getMetricsCollector();

    TokenSyncer getTokenSyncer();

    SyncStatusSource getSyncStatusSource();

    PreferenceStore getPreferences();

    SQLiteDatabase getDatabase();
}
