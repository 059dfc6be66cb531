/*
 * Posts a text opt-in event (website id, device id, phone number and carrier) and keeps it on
 * AppState until the server accepts it. postTextOptIn serializes the event to JSON and stores it,
 * then calls postStoredTextOptIn, which reads that stored JSON back and hands a fetch of it to the
 * retry pusher. The stored JSON is removed on HTTP_ACCEPTED or HTTP_CONFLICT. Any other code is
 * reported and the JSON stays stored, so a later postStoredTextOptIn call sends it again.
 */
package co.ixleza.sdk.postman.optin

import co.ixleza.sdk.AppState
import co.ixleza.sdk.JsonSerializer
import co.ixleza.sdk.RetryPusher
import co.ixleza.sdk.SdkConstants
import co.ixleza.sdk.SdkEvent
import co.ixleza.sdk.ServiceLocator
import co.ixleza.sdk.TextOptInEvent
import co.ixleza.sdk.TokenSyncer
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class TextOptInSender internal constructor(
    private val locator: ServiceLocator,
    private var timerExecutor: ExecutorService = Executors.newSingleThreadScheduledExecutor()
) : TokenSyncer {
    /**
     * Replaceable through setRetryPusher; postStoredTextOptIn uses whichever pusher is set at the
     * moment it runs.
     */
    private var retryBackoff: RetryPusher<String> =
        RetryPusher(100000L, 200000L, 1.5, timerExecutor)

    override fun getRetryPusher(): RetryPusher<String> = retryBackoff

    override fun setRetryPusher(value: RetryPusher<String>) {
        retryBackoff = value
    }


    /**
     * Singleton ref
     */
    companion object {
        lateinit var instance: TextOptInSender

        /**
         * The first call creates the instance with its locator; later calls return that same
         * instance and ignore the locator passed in.
         */
        fun getOrCreateInstance(locator: ServiceLocator): TextOptInSender {
            if (!::instance.isInitialized) {
                instance = TextOptInSender(locator)
            }
            return instance
        }
    }

    override fun postStoredTextOptIn(infoService: AppState) {
        val textOptInEventJson = infoService.textOptInEventJson
        var NoOpRetryCallback = {}
        var NoOpCancelCallback = {}
        // An empty text opt-in JSON means no post is started.
        if (textOptInEventJson != "") {
            retryPusher.execute(
                {
                    locator
                        .configStore
                        .fetchPayload(textOptInEventJson)
                }, { response ->
                    when (response.code) {
                        // Accepted and conflict both count as done: the stored JSON is cleared so
                        // it is not posted again.
                        SdkConstants.HTTP_ACCEPTED -> {
                            infoService.removeTextOptInEventJson()
                        }
                        SdkConstants.HTTP_CONFLICT -> {
                            infoService.removeTextOptInEventJson()
                        }
                        else -> {
                            // Any other code leaves the stored JSON in place and reports the
                            // response body as a PostTextOptIn error.
                            println(response.code)
                            locator.metricsCollector.reportError(
                                SdkEvent.PostTextOptIn(response.response.toString())
                            )
                        }
                    }
                    // The pusher is cancelled after every response, whichever branch ran.
                    retryPusher.cancel()
                }, NoOpRetryCallback, NoOpCancelCallback
            )
        }
    }

    override fun postTextOptIn(infoService: AppState, phoneNumber: String, carrier: String?) {
        // A null currentWebsiteId or deviceId becomes the string "null", not an empty value.
        val website = infoService.currentWebsiteId?.value.toString()
        val device = infoService.deviceId?.getValue().toString()
        val newTextOptInEvent = TextOptInEvent(
            website,
            device,
            phoneNumber,
            carrier
        )
        val serialized: JSONObject = JsonSerializer.toJSON(newTextOptInEvent)
        val jsonString = serialized.toString()

        // The serialized event is stored on the state before postStoredTextOptIn starts the post.
        infoService.setTextOptInEventJson(jsonString)

        postStoredTextOptIn(infoService)
    }
}
