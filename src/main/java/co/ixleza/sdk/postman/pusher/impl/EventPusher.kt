/*
 * Queues events and sends them in batches through a RetryPusher. upload filters incoming events
 * into eventPool and calls sendEvents, which refuses while the pool is empty or a retry run is
 * active. Otherwise it gives the RetryPusher a task that asks the ConfigStore to post the whole
 * pool. On HTTP 200 the returned ids leave the pool, the listeners and that send's success
 * callback fire, and sendEvents runs again for anything queued meanwhile.
 */
package co.ixleza.sdk.postman.pusher.impl

import co.ixleza.sdk.BaseResponse
import co.ixleza.sdk.ConfigStore
import co.ixleza.sdk.EventDto
import co.ixleza.sdk.Logger
import co.ixleza.sdk.RetryConfig
import co.ixleza.sdk.RetryPusher
import co.ixleza.sdk.ServiceLocator
import co.ixleza.sdk.UploadService
import java.net.HttpURLConnection

class EventPusher(
    serviceLocator: ServiceLocator,
    timerData: RetryConfig = RetryConfig()
) :
    RetryConfig(), UploadService {

    private var successListener : ((List<String>?) -> Unit)? = null
    private var pendingSuccess : (() -> Unit)? = null

    private var errorListener : (() -> Unit)? = null
    /**
     * Built from timerData's minimum delay, maximum delay and backoff factor; its isRunning flag
     * is what makes sendEvents refuse an overlapping send.
     */
    private var retryTimer: RetryPusher<List<String>> =
        RetryPusher(timerData.getMinDelay(), timerData.getMaxDelay(), timerData.getBackoffFactor())
    private var repository: ConfigStore? = serviceLocator.configStore
    private val eventPool = mutableSetOf<EventDto>()

    override fun isRunning(): Boolean {
        return retryTimer.isRunning
    }

    override fun stop() {
        pendingItems.clear()
    }

    override fun getPendingItems(): MutableSet<EventDto> {
        return eventPool
    }

    override fun getRetryTimer(): RetryPusher<List<String>> {
        return retryTimer
    }

    override fun getConfigStore(): ConfigStore? {
        return repository
    }

    fun setRepository(configStore: ConfigStore?) {
        this.repository = configStore
    }

    fun setRetryTimer(timer: RetryPusher<List<String>>) {
        this.retryTimer = timer
    }

    private fun clearPendingSuccess() {
        pendingSuccess = null
    }

    /**
     * Cancels any retry run before emptying the queue, so the next sendEvents is not refused as
     * busy.
     */
    override fun start() {
        retryTimer.cancel()
        pendingItems.clear()
    }

    override fun setListeners(onSuccess: (List<String>?) -> Unit, onError: () -> Unit) {
        successListener = onSuccess
        errorListener = onError
    }

    private fun sendEvents(onSuccess: () -> Unit, onError: () -> Unit) {
        if (pendingItems.isEmpty()) {
            onError()
            Logger.info("Pusher's events pool is empty")
            return
        }

        if (retryTimer.isRunning) {
            onError()
            Logger.info("Pusher is busy.")
            return
        }
        // Stored only for the send that starts here, so a refused call can't replace the callback
        // of the send in flight.
        pendingSuccess = onSuccess

        val successCallback: (BaseResponse<List<String>>) -> Unit = {
            if (it.code == HttpURLConnection.HTTP_OK) {
                // Each returned id is matched against the events' sequenceid property; ids
                // matching no queued event are skipped.
                it.response?.let { sentEventIds ->
                    sentEventIds.forEach { id ->
                        pendingItems.find {
                                item -> id == item.properties?.get(ID)
                        }?.let { eventDto ->
                            pendingItems.remove(eventDto)
                        }
                    }
                    Logger.info("Success! Events with id's {${sentEventIds.joinToString()}} were sent")
                }
                successListener?.invoke(it.response)
                // Cleared before it runs, so one send's callback fires once even though sendEvents
                // is re-entered right after.
                pendingSuccess?.also { onEventSendingSuccess ->
                    clearPendingSuccess()
                    onEventSendingSuccess.invoke()
                }
                // Re-entered with no-op callbacks; if the pool is now empty this only logs.
                sendEvents({}, {}) // do the next pending events
            }
        }
        val failureCallback: () -> Unit = { errorListener?.invoke() }
        // Handed to the RetryPusher as onInitialError: drops the stored success callback and
        // reports failure to this send's caller.
        val onRetriesFinished = {
            clearPendingSuccess()
            onError()
        }

        // Re-reads the pool on each attempt, so events added during retries are included. An empty
        // pool yields a 200 with no ids, which successCallback handles without removing anything.
        val requestBodyProvider : () -> BaseResponse<List<String>>? = {
            if (pendingItems.isEmpty()) {
                BaseResponse(HttpURLConnection.HTTP_OK, null)
            } else {
                repository?.fetchItems(pendingItems.toMutableList())
            }
        }

        retryTimer.execute(
                task = requestBodyProvider,
                onFinalSuccess = successCallback,
                onError = failureCallback,
                onInitialError = onRetriesFinished
        )
    }

    override fun upload(list: List<EventDto>?, onInitialSuccess: () -> Unit, onInitialError: () -> Unit) {
        // Keeps only events whose websiteid is present and not "0"; for example, ids "12", "0" and
        // missing keep just the first. A null list adds nothing but still triggers a send.
        val filteredEvents = list?.filter {
            val properties = it.properties
            properties?.containsKey(WEBSITE_ID) == true && properties[WEBSITE_ID] != DEFAULT_USER_ID
        }
        filteredEvents?.also {
            eventPool.addAll(it)
        }
        sendEvents(onInitialSuccess, onInitialError)
    }

    companion object {
        const val WEBSITE_ID = "websiteid"
        const val ID = "sequenceid"
        const val DEFAULT_USER_ID = "0"
    }
}
