package co.ixleza.sdk.lowerVersion

import co.ixleza.sdk.AppState
import co.ixleza.sdk.ConfigStore
import co.ixleza.sdk.EventDto
import co.ixleza.sdk.EventEntity
import co.ixleza.sdk.EventMapper
import co.ixleza.sdk.EventStatus
import co.ixleza.sdk.PreferenceStore
import co.ixleza.sdk.RetryConfig
import co.ixleza.sdk.RetryPusher
import co.ixleza.sdk.SdkConstants
import co.ixleza.sdk.ServiceLocator
import co.ixleza.sdk.SyncManager
import co.ixleza.sdk.WebsiteId
import co.ixleza.sdk.models.event.AnalyticsEvent
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicBoolean

class EventSender(private val serviceLocator: ServiceLocator) : RetryConfig(), SyncManager {
    private val configStore: ConfigStore = serviceLocator.configStore
    /**
     * The app state is captured once with a session timeout of 30, so later events reuse that snapshot.
     */
    private val appState: AppState = serviceLocator.getAppState(SdkConstants.VISIT_TIMEOUT_MINUTES)
    private val preferences: PreferenceStore = serviceLocator.preferences
    /**
     * Retry timing comes from the backoffMultiplier, maxDelay and initialDelay inherited from
     * RetryConfig.
     */
    private var retryPusher: RetryPusher<List<String>> = RetryPusher(getMinDelay(), getMaxDelay(), getBackoffFactor())

    // Set while a send is in flight; cleared only after a successful response.
    var sending = AtomicBoolean(false)

    override fun getConfigStore(): ConfigStore = configStore

    override fun getAppState(): AppState = appState

    override fun getPreferences(): PreferenceStore = preferences

    override fun getRetryPusher(): RetryPusher<List<String>> = retryPusher

    override fun setRetryPusher(pusher: RetryPusher<List<String>>) {
        retryPusher = pusher
    }

    override fun sendHeartbeat(websiteId: WebsiteId) {
        // A second call made while a send is pending returns at once, so only one request is in
        // flight.
        if (sending.get()) return
        // The send goes ahead only when preferences report lowerVersion as exactly false; true or
        // null returns early.
        if (preferences?.lowerVersion != false) return
        sending.set(true)
        retryPusher.execute(
            task = { configStore?.fetchItems(listOf(buildEvent(websiteId))) },
            onFinalSuccess = { response ->
                if (response.code == HttpURLConnection.HTTP_OK) {
                    // The flag is cleared only on a 200 response. Other codes and failures leave
                    // it set, so later calls return early.
                    sending.set(false)
                    preferences.setLowerVersion(true)
                }
            },
            onError = { },
            onInitialError = { }
        )
    }

    private fun buildEvent(websiteId: WebsiteId): EventDto {
        // The event type and attributes come from a heartbeat event for the snapshot's osVersion,
        // while the entity's websiteId is the argument.
        val heartbeatEvent = AnalyticsEvent.HeartbeatEvent(appState.osVersion)
        // The timestamp is fixed at zero and the status at PENDING for every event built here.
        val eventDto = EventMapper().toEventDto(EventEntity(
            visitId = 0L,
            websiteId = websiteId.value,
            name = heartbeatEvent.id,
            deviceId = appState.deviceId.toString(),
            device = appState.deviceType?.get(0)?.toString(),
            status = EventStatus.PENDING,
            createdAt = appState.visitStartTime,
            pageViewId = appState.pageViewId,
            sequenceId = appState.sequenceId,
            attributes = heartbeatEvent.attributes,
            needsImmediateDispatch = false
        ))
        // The heartbeat is sent without a sequence number.
        eventDto.properties?.remove("sequenceid")
        return eventDto
    }
}
