/*
 * Keeps a website's tracking state current by verifying it against a remote config store in a
 * repeating loop. loadSession or runOnReady schedules a request on the executor; fetchVerification
 * fetches the payload through retryPusher on timerExecutor, then requestVerification maps
 * sdkEnabled to a TrackingState, reports it and schedules the next request after the response TTL.
 * status and eventModifications are written from these callbacks and read through the
 * SessionManager getters. Resetting replaces the executor, which ends any pending loop, before a
 * new one starts.
 */
package co.ixleza.sdk.postman.verification

import co.ixleza.sdk.ConditionalRunner
import co.ixleza.sdk.EventModification
import co.ixleza.sdk.JsonSerializer
import co.ixleza.sdk.Logger
import co.ixleza.sdk.RetryConfig
import co.ixleza.sdk.RetryPusher
import co.ixleza.sdk.SdkEnvironment
import co.ixleza.sdk.SDKVerificationResponse
import co.ixleza.sdk.ServiceLocator
import co.ixleza.sdk.SessionManager
import co.ixleza.sdk.TextBuilder
import co.ixleza.sdk.TrackingState
import co.ixleza.sdk.WebsiteId
import co.ixleza.sdk.other.log.LogLevel

import org.json.JSONObject

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * executor runs the scheduled verification requests and is swapped out on clear; timerExecutor
 * drives retryPusher and is left running by clear.
 */
class WebsiteVerifier constructor(private val locator: ServiceLocator,
                                  private var executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor(),
                                  private val timerExecutor: ExecutorService = Executors.newSingleThreadScheduledExecutor()
)
    : RetryConfig(), SessionManager {

    /**
     * Reading this through getModifications before setModifications or a parsed response has
     * assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var eventModifications: Set<EventModification>
    var status: TrackingState = TrackingState.InitialState
    /**
     * Delays come from the RetryConfig getters at construction, so later changes to them do not
     * affect this pusher unless setRetryPusher replaces it.
     */
    private var retryPusher: RetryPusher<String> = RetryPusher<String>(getMinDelay(), getMaxDelay(), getBackoffFactor(), timerExecutor)


    /**
     * Both stay null until loadSession or a direct assignment sets them; runOnReady only schedules
     * work when both are set.
     */
    var websiteId: WebsiteId? = null
    var onResult: ((TrackingState, Set<EventModification>) -> Unit)? = null

    private fun resetState() {
        clear()
        // retryPusher runs on timerExecutor, which clear() leaves running, so its retry state
        // has to be reset separately.
        retryPusher.cancel()

    }

    /**
     * shutdownNow discards pending scheduled verifications, which breaks the self-rescheduling
     * loop; the fresh executor lets later schedule calls succeed instead of being rejected.
     */
    override fun clear() {
        executor.shutdownNow()
        executor = Executors.newSingleThreadScheduledExecutor()
    }

    override fun flush() = resetState()

    override fun getExecutor(): ExecutorService = executor

    override fun getModifications(): Set<EventModification> = eventModifications

    override fun setModifications(modifications: Set<EventModification>) {
        eventModifications = modifications
    }

    override fun getTrackingState(): TrackingState = status

    override fun setTrackingState(trackingState: TrackingState) {
        status = trackingState
    }

    override fun getRetryPusher(): RetryPusher<String> = retryPusher

    override fun setRetryPusher(pusher: RetryPusher<String>) {
        retryPusher = pusher
    }

    /**
     * The first result goes to onResult and then releases the caller through onCompletion;
     * requestVerification then reschedules with unwrappedOnResult alone, so onCompletion fires
     * only once. A null result is taken to mean nothing was scheduled, so the caller is released
     * at once.
     */
    override fun runOnReady(onCompletion: () -> Unit) {

        // Runs only when both the website id and the result callback are set
        val result = ConditionalRunner.runIfNotNull(websiteId, onResult) { unwrappedWebsiteId, unwrappedOnResult ->
            scheduleVerification(0, unwrappedWebsiteId, { sdkStatus, eventModifications ->
                unwrappedOnResult(sdkStatus, eventModifications)
                onCompletion()
            }, unwrappedOnResult)
        }
        if (result == null) {
            onCompletion()
        }
    }

    /**
     * The id and callback are stored before the reset so runOnReady can reuse them later; the
     * reset drops any earlier loop so only this one keeps running.
     */
    override fun loadSession(websiteId: WebsiteId, onResult: (TrackingState, Set<EventModification>) -> Unit) {
        this.websiteId = websiteId
        this.onResult = onResult
        resetState()
        scheduleVerification(0, websiteId, onResult, onResult)
    }


    /**
     * The delay is in seconds. onFirstResult is used for one response only, because each
     * rescheduled run passes onSubsequentResult in both slots.
     */
    fun scheduleVerification(delay: Long,
                             websiteId: WebsiteId,
                             onFirstResult: (TrackingState, HashSet<EventModification>) -> Unit,
                             onSubsequentResult: (TrackingState, HashSet<EventModification>) -> Unit) {
        executor.schedule({
            requestVerification(this, websiteId, onFirstResult, onSubsequentResult)
        }, delay, TimeUnit.SECONDS)
    }


    fun fetchVerification(websiteId: WebsiteId, sdkVersion: String, onResult: (SDKVerificationResponse) -> Unit) {

        // Skip verification calls during testing
        if (websiteId.isDefaultId() && "wsdkStage" == "wsdkLocal") {
            val data = SDKVerificationResponse("Test ignore initialization", "staging", websiteId.value.toInt(), true, 900)
            SdkEnvironment.setEventCollectorEnvironment(data.toEnvironment())
            onResult(data)
            return
        }


        // A null response body and the last callback both report an empty SDKVerificationResponse
        // and leave eventModifications unchanged; a parsed body updates the collector environment
        // and eventModifications before onResult runs.
        retryPusher.execute(
            { locator.configStore.fetchPayloadFor(websiteId, sdkVersion) },
            {
                val json = it.response
                if (json == null) {
                    onResult(SDKVerificationResponse())
                } else {
                    val response = JsonSerializer.fromJSON(JSONObject(json), SDKVerificationResponse())
                    SdkEnvironment.setEventCollectorEnvironment(response.toEnvironment())
                    eventModifications = response.modifications()
                    onResult(response)
                }
            },
            {},
            { onResult(SDKVerificationResponse()) }
        )
    }

    /**
     * A null enabled flag means the response gave no verdict, so it maps to UndefinedState rather
     * than to either active or inactive.
     */
    override fun createSession(websiteId: WebsiteId, enabled: Boolean?): TrackingState {
        return when (enabled) {
            true -> {
                Logger.info(TextBuilder.startBuilder("SDK was successfully verified. Website id ")
                    .append(websiteId.value)
                    .append(" is active, events tracking is enabled.")
                    .toString(), LogLevel.INFO)
                TrackingState.ActiveState
            }
            false -> {
                Logger.warn(TextBuilder.startBuilder("SDK wasn't successfully verified. Website id ")
                    .append(websiteId.value)
                    .append(" isn't active, events tracking is disabled.")
                    .toString(),LogLevel.INFO)
                TrackingState.InactiveState
            }
            else -> {
                Logger.warn(TextBuilder.startBuilder("SDK wasn't successfully verified. Actual website id ")
                    .append(websiteId.value)
                    .append(" status is undefined.")
                    .toString(),LogLevel.INFO)
                TrackingState.UndefinedState
            }
        }
    }

    companion object {


        /**
         * Only the first call builds the verifier; later calls return that same instance and
         * ignore their locator.
         */
        fun initialize(locator: ServiceLocator): WebsiteVerifier {
            if (!this::instance.isInitialized) {
                instance = WebsiteVerifier(locator)
            }
            return instance
        }

        /**
         * Reading this before initialize has run throws UninitializedPropertyAccessException.
         */
        lateinit var instance: WebsiteVerifier

        private fun requestVerification(verifier: WebsiteVerifier,
                                        websiteId: WebsiteId,
                                        onFirstResult: (TrackingState, HashSet<EventModification>) -> Unit,
                                        onSubsequentResult: (TrackingState, HashSet<EventModification>) -> Unit) {

            // This callback runs wherever retryPusher completes, so status is written off the
            // executor thread.
            verifier.fetchVerification(websiteId, "1.3.4") {
                verifier.status = verifier.createSession(websiteId, it.sdkEnabled)
                onFirstResult(verifier.status, it.modifications())
                // Rescheduling happens even after an empty fallback response, so the loop keeps
                // going; if getTtlOrDefault gives 60, the next request runs 60 seconds later.
                verifier.scheduleVerification(it.getTtlOrDefault(), websiteId, onSubsequentResult, onSubsequentResult)
            }
        }
    }

}
