package co.ixleza.sdk.di

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import co.ixleza.sdk.ActivityLifecycleTracker
import co.ixleza.sdk.AppState
import co.ixleza.sdk.ConfigStore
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
import co.ixleza.sdk.MetricsCollector2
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
 * Builds each service on first access and then returns that same instance from this locator, since
 * every property except database is lazy. Services receive the locator itself, so they resolve
 * their dependencies only when they first use them.
 */
class AppServiceLocator(private val context: Context, private val dbName: String) : ServiceLocator {
    override val httpClient: HttpClient by lazy { HttpPusherClient() }
    override val connectivityManager: ConnectivityManager by lazy { context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager }
    override val eventStore: EventDatabase by lazy { SqliteEventKeeper(this) }
    override val preferences: PreferenceStore by lazy { SharedPreferencesStore.getInstance(context) }
    override val metricsCollector: MetricsCollector by lazy { MetricsCollector2(this) }
    override val uploadService: UploadService by lazy { EventPusher(this) }
    /**
     * This is a getter, not a cached value, so each read asks dbHelper for its writable database
     * again.
     */
    override val database: SQLiteDatabase
        get() = dbHelper.writableDatabase
    /**
     * dbHelper also receives this locator, so it is built on the first read of either dbHelper or
     * database.
     */
    override val dbHelper: EventDatabaseHelper by lazy { EventDatabaseHelper(context, dbName, this) }
    override val eventMapper: EventMapper by lazy { EventMapper() }
    override val networkMonitor: NetworkMonitor by lazy { ConnectivityMonitor(this) }
    override val syncManager: SyncManager by lazy { EventSender(this) }
    override val lifecycleObserver: LifecycleObserver by lazy { ActivityLifecycleTracker.create() }
    override val eventQueue: EventQueue by lazy { EventHistory.create(this) }
    override val sessionManager: SessionManager by lazy { WebsiteVerifier.create(this) }
    override val payloadBuilder: EventMerger by lazy { EventModificationHandler() }
    override val syncStatusSource: SyncStatusSource by lazy { ActiveSessionManager.create(this) }
    override val tokenSyncer: TokenSyncer by lazy { TextOptInSender.create(this) }
    /**
     * The shared httpClient is passed in explicitly, so the repository and every other httpClient
     * user get the same instance.
     */
    override val configStore: ConfigStore by lazy { HttpPusherRepository(this, httpClient) }

    /**
     * This is not lazy: every call builds a new AppState from the given limit.
     */
    override fun getAppState(limit: Int): AppState = AppInfoProvider.create(context, limit, this)
}
