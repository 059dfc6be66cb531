/*
 * Implements ConfigStore over HttpClient: fetchPayloadFor fetches a website's config, fetchItems
 * posts an event batch to the collector, and fetchPayload posts an opt-in event. Non-200 config or
 * collector responses are reported to the locator's metrics collector. fetchItems turns a 200 into
 * the sent events' sequence ids, which EventPusher uses to drop them from its queue. The enabled
 * flag and retry delay (500 ms by default) are plain state that this class itself never reads.
 */
package co.ixleza.sdk.postman.pusher.repository

import android.net.Uri
import co.ixleza.sdk.BaseResponse
import co.ixleza.sdk.ConfigStore
import co.ixleza.sdk.EventDto
import co.ixleza.sdk.HttpClient
import co.ixleza.sdk.JsonSerializer
import co.ixleza.sdk.Logger
import co.ixleza.sdk.SdkEnvironment
import co.ixleza.sdk.SdkEvent
import co.ixleza.sdk.ServiceLocator
import co.ixleza.sdk.WebsiteId
import co.ixleza.sdk.postman.pusher.impl.EventPusher
import org.json.JSONArray
import java.net.HttpURLConnection
import java.net.URL

class HttpPusherRepository(
    private val locator: ServiceLocator,
    private val builder: HttpClient,

    ) :
    ConfigStore {

    private var enabled = false
    private var retryDelay = 500L

    override fun isEnabled(): Boolean {
        return enabled
    }

    override fun getRetryDelay(): Long {
        return retryDelay
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun setRetryDelay(delay: Long) {
        retryDelay = delay
    }

    /**
     * Formats an event as name=sequenceid=clienttimestamp with missing parts left empty, for
     * example "open=7=".
     */
    private object EventLogFormatter {
        fun format(event: EventDto): CharSequence {
            return "${event.name ?: ""}" +
                    "=${event.properties?.get(EventPusher.ID) ?: ""}" +
                    "=${event.properties?.get("clienttimestamp") ?: ""}"
        }
    }

    override fun fetchPayloadFor(websiteId: WebsiteId, sdkVersion: String): BaseResponse<String>? {
        // Builds an https URL on tagHost with the path config/<website id>; the builder itself is
        // kept and later turned into a string for the request.
        val constructURL = Uri.Builder().apply {
            scheme("https")
            encodedAuthority(SdkEnvironment.tagHost)
            encodedPath("config/${websiteId.value}")
            build()
        }
        Logger.info("Sending verification request to the back-end.\n$constructURL")
        val baseResponse = builder.send(URL(constructURL.toString()), sdkVersion)
        // Also true when the client returns null, in which case the error is reported with a null
        // body.
        if (baseResponse?.code != HttpURLConnection.HTTP_OK) {
            locator.metricsCollector.reportError(SdkEvent.TagRouter(baseResponse?.response))
        }
        return baseResponse
    }

    /**
     * Sends the events to the collector. On a non-200 response the events' names,
     * sequence ids and client timestamps are reported to the metrics collector.
     */
    override fun fetchItems(list: List<EventDto>): BaseResponse<List<String>>? {
        val jsonArrayToPush = JsonSerializer.toJsonArrayString(list)
        // The collector host is concatenated directly, so it must end with a slash.
        val eventUrl = URL("${SdkEnvironment.eventCollectorHost}v2/track")
        Logger.info(
            "Sending ${list.size} events to back-end\n$eventUrl" +
                    "\n\n${JSONArray(jsonArrayToPush).toString(2)}"
        )

        // Returns null if the client returns null or a result without a code.
        return builder.sendAsync(eventUrl, jsonArrayToPush)?.let { httpResult ->
            httpResult.code?.let { code ->
                if (code != HttpURLConnection.HTTP_OK) {
                    val extraDetails = list.joinToString(",", transform = EventLogFormatter::format)
                    val errorMessage = "${httpResult.response}. Events: $extraDetails"
                    locator.metricsCollector.reportError(SdkEvent.EventCollector(errorMessage))
                    BaseResponse<List<String>>(code, null)
                } else {
                    // On a 200 every sent event counts as delivered; an event without a sequenceid
                    // contributes an empty string.
                    BaseResponse<List<String>>(code, list.map {
                        it.properties?.get(EventPusher.ID) ?: ""
                    })
                }
            }
        }
    }

    override fun fetchPayload(textOptInEventJSON: String): BaseResponse<String>? {
        val optinEndpointUrl = URL(SdkEnvironment.optinUrl)
        Logger.info("Posting TextOptInEvent.")
        return try {
            // Any exception from the client is logged as a connectivity problem and turned into a
            // null result.
            builder.sendAsync(optinEndpointUrl, textOptInEventJSON)
        } catch (t: Exception) {
            Logger.info("Connection Unavailable; check Device Network Connection.")
            null
        }
    }
}
