/*
 * Builds each SDK component lazily on first request and returns that same instance on later calls,
 * so creation order follows first access rather than declaration order. Most factories receive the
 * locator itself, letting a component fetch its own dependencies through these getters while it is
 * built. Requesting the sync manager, for example, also creates the config store, the HTTP client
 * and the app state, because EventSender reads them in its constructor.
 */
package co.ixleza.sdk.di

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import co.ixleza.sdk.ActivityLifecycleTracker
import co.ixleza.sdk.AppState
import co.ixleza.sdk.ConfigStore
import co.ixleza.sdk.Controllable
import co.ixleza.sdk.EventDatabase
import co.ixleza.sdk.EventDatabaseHelper
import co.ixleza.sdk.EventHistory
import co.ixleza.sdk.EventMapper
import co.ixleza.sdk.EventMerger
import co.ixleza.sdk.EventModificationHandler
import co.ixleza.sdk.EventQueue
import co.ixleza.sdk.HttpClient
import co.ixleza.sdk.LifecycleObserver
import co.ixleza.sdk.MetricsCollector
import co.ixleza.sdk.MetricsCollectorImpl
import co.ixleza.sdk.NetworkMonitor
import co.ixleza.sdk.PreferenceStore
import co.ixleza.sdk.ServiceLocator
import co.ixleza.sdk.SessionManager
import co.ixleza.sdk.SharedPreferencesStore
import co.ixleza.sdk.SyncManager
import co.ixleza.sdk.SyncStatusSource
import co.ixleza.sdk.TokenSyncer
import co.ixleza.sdk.UploadService
import co.ixleza.sdk.lowerVersion.EventSender
import co.ixleza.sdk.postman.activesession.ActiveSessionManager
import co.ixleza.sdk.postman.connectivity.ConnectivityMonitor
import co.ixleza.sdk.postman.info.AppInfoProvider
import co.ixleza.sdk.postman.keeper.SqliteEventKeeper
import co.ixleza.sdk.postman.optin.TextOptInSender
import co.ixleza.sdk.postman.pusher.builder.HttpPusherClient
import co.ixleza.sdk.postman.pusher.impl.EventPusher
import co.ixleza.sdk.postman.pusher.repository.HttpPusherRepository
import co.ixleza.sdk.postman.verification.WebsiteVerifier

/**
 * dbName is used only by the database helper, so it selects which database file backs the event
 * store.
 */
class AppServiceLocator(private val context: Context, private val dbName: String) : ServiceLocator {
    private val httpClient = lazy<HttpClient> { HttpPusherClient() }
    /**
     * The cast runs when first accessed, so a missing or mistyped system service fails there
     * rather than when the locator is constructed.
     */
    private val connectivityManager = lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    /**
     * Passing this is safe here because the lambda runs only after the locator is fully
     * constructed, at first access.
     */
    private val eventDatabase = lazy<EventDatabase> { SqliteEventKeeper(this) }
    private val preferences = lazy { SharedPreferencesStore.getOrCreate(context) }
    private val metricsCollector = lazy<MetricsCollector> { MetricsCollectorImpl(this) }
    private val uploadService = lazy<UploadService> { EventPusher(this) }
    private val dbHelper = lazy { EventDatabaseHelper(context, dbName, this) }
    /**
     * Unlike the other members, this is a delegated property, so internal callers read it directly
     * instead of unwrapping a Lazy through a getter.
     */
    internal val eventMapper: EventMapper by lazy { EventMapper() }
    private val networkMonitor = lazy<NetworkMonitor> { ConnectivityMonitor(this) }
    private val syncManager = lazy<SyncManager> { EventSender(this) }
    private val lifecycleObserver = lazy { ActivityLifecycleTracker.getInstance() }
    private val eventQueue = lazy<EventQueue> { EventHistory.getOrCreateInstance(this) }
    private val sessionManager = lazy<SessionManager> { WebsiteVerifier.initialize(this) }
    private val eventMerger = lazy<EventMerger> { EventModificationHandler() }
    private val syncStatusSource = lazy<SyncStatusSource> { ActiveSessionManager.initialize(this) }
    private val tokenSyncer = lazy<TokenSyncer> { TextOptInSender.getOrCreateInstance(this) }
    /**
     * Reading httpClient.value here means the config store shares the same HTTP client instance
     * that getHttpClient returns.
     */
    private val configStore = lazy<ConfigStore> { HttpPusherRepository(this, httpClient.value) }

    override fun getHttpClient(): HttpClient = httpClient.value
    override fun getConnectivityManager(): ConnectivityManager = connectivityManager.value
    override fun getEventDatabase(): EventDatabase = eventDatabase.value
    override fun getPreferences(): PreferenceStore = preferences.value
    override fun getMetricsCollector(): MetricsCollector = metricsCollector.value
    override fun getUploadService(): UploadService = uploadService.value
    /**
     * The writable database is requested from the helper on every call and is not cached by the
     * locator.
     */
    override fun getDatabase(): SQLiteDatabase = dbHelper.value.writableDatabase
    override fun getEventStore(): EventDatabaseHelper = dbHelper.value
    override fun getNetworkMonitor(): NetworkMonitor = networkMonitor.value
    /**
     * The lifecycle is the network monitor instance itself, so controlling the lifecycle acts on
     * the same object that getNetworkMonitor returns.
     */
    override fun getLifecycle(): Controllable = networkMonitor.value
    override fun getSyncManager(): SyncManager = syncManager.value
    override fun getLifecycleObserver(): LifecycleObserver = lifecycleObserver.value
    override fun getEventQueue(): EventQueue = eventQueue.value
    override fun getSessionManager(): SessionManager = sessionManager.value
    override fun getEventMerger(): EventMerger = eventMerger.value
    override fun getSyncStatusSource(): SyncStatusSource = syncStatusSource.value
    override fun getTokenSyncer(): TokenSyncer = tokenSyncer.value
    override fun getConfigStore(): ConfigStore = configStore.value

    /**
     * The first call builds the AppState; later calls set the given sessionTimeout on it.
     */
    override fun getAppState(sessionTimeout: Int): AppState = AppInfoProvider.initialize(context, sessionTimeout, this)
}
