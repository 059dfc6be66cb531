/*
 * Callers touch only the locked buffer, while storage work, flushBuffer and push run on
 * dbExecutor. Uploads and opt-in posts run on networkExecutor, metrics on callbackExecutor, and
 * the scheduler thread only hands timed flushes to dbExecutor. Events move from enqueue into the
 * buffer, then through store and keep into the event database. They leave through push to the
 * upload service, whose listeners, set in init, mark the sent ids.
 */
package co.ixleza.sdk.postman

import co.ixleza.sdk.AppState
import co.ixleza.sdk.ContextInfo
import co.ixleza.sdk.CustomOrder
import co.ixleza.sdk.EventBatcher
import co.ixleza.sdk.EventEntity
import co.ixleza.sdk.EventMapper
import co.ixleza.sdk.EventMerger
import co.ixleza.sdk.EventStatus
import co.ixleza.sdk.Logger
import co.ixleza.sdk.SdkConstants
import co.ixleza.sdk.ServiceLocator
import co.ixleza.sdk.WebsiteId
import co.ixleza.sdk.models.event.AnalyticsEvent
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * The event pipeline: tracked events wait in a buffer until a website id is known, then each one
 * goes through the modification rules into the keeper. Stored events leave in batches through the
 * upload service, and only while the session manager reports the website as verified and active.
 */
internal class PostmanImpl(
    private val locator: ServiceLocator,
    private val dbExecutor: ExecutorService,
    private val merger: EventMerger,
    private val networkExecutor: ExecutorService,
    private val callbackExecutor: ExecutorService
) : EventBatcher {

    /**
     * Each event is paired with the website it must be stored under; a null website means
     * whichever one is current when the buffer is flushed. Every access holds the buffer's own
     * lock.
     */
    private val buffer = ArrayDeque<Pair<AnalyticsEvent, WebsiteId?>>()
    private val mapper = EventMapper()
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    private var timer: ScheduledFuture<*>? = null
    /**
     * Read only when start() schedules the timer, so a new interval takes effect at the next
     * start().
     */
    private var interval = SdkConstants.REQUEST_DELAY_MS
    /**
     * Both the buffer size that triggers an early flush and the most events one upload carries.
     */
    private var batchSize = 10
    /**
     * Only the latest opt-in made while unverified is kept; a newer one overwrites it.
     */
    private var pendingOptIn: Pair<String, String?>? = null
    private var started = false

    init {
        dbExecutor.execute { locator.getEventDatabase().initialize() }
        // On success, returned ids are marked sent and then removed from storage by flush(); a
        // null or empty id list skips storage but still counts as a successful post.
        locator.getUploadService().setListeners({ ids ->
            if (!ids.isNullOrEmpty()) {
                dbExecutor.execute {
                    locator.getEventDatabase().markEventsSent(ids)
                    locator.getEventDatabase().flush()
                }
            }
            callbackExecutor.execute { locator.getMetricsCollector().addPostResult(true) }
        }, {
            callbackExecutor.execute { locator.getMetricsCollector().addPostResult(false) }
        })
        locator.getSyncStatusSource().observe({
            add(AnalyticsEvent.MobileActiveEvent())
        }, { session ->
            val ended = session.endedAt?.time ?: System.currentTimeMillis()
            add(AnalyticsEvent.MobileInactiveEvent(TimeUnit.MILLISECONDS.toSeconds(ended - session.startedAt.time)))
        })
    }

    private val isVerified: Boolean
        get() = locator.getSessionManager().getTrackingState().isActive()

    override fun add(event: AnalyticsEvent) = enqueue(listOf(event to null))

    override fun addAll(events: List<AnalyticsEvent>) = enqueue(events.map { it to null })

    /**
     * Queues both events, event first, so a user event and the conversion it belongs to go out
     * together.
     */
    override fun addPair(event: AnalyticsEvent, pairedEvent: AnalyticsEvent) =
        enqueue(listOf(event to null, pairedEvent to null))

    override fun remove(event: AnalyticsEvent) {
        // Only events still waiting in the buffer can be withdrawn, and one already flushed into
        // storage stays there. Matching uses equals, so every equal entry is removed.
        synchronized(buffer) { buffer.removeAll { it.first == event } }
    }

    /**
     * Each order becomes a user and a conversion event stored under the order's own website id.
     */
    override fun addOrders(orders: List<CustomOrder>) = enqueue(orders.flatMap { custom ->
        val website = WebsiteId.create(custom.websiteId)
        val customer = custom.order.customer
        listOf(
            AnalyticsEvent.UserEvent(customer.email, customer.isHashed == true, true, customer.phone) to website,
            AnalyticsEvent.ConversionEvent(custom.order) to website
        )
    })

    /**
     * Text opt-in: posted at once while verified, otherwise kept until start().
     */
    override fun addTextOptIn(phoneNumber: String, carrier: String?) {
        if (isVerified) {
            networkExecutor.execute { locator.getTokenSyncer().postTextOptIn(appState(), phoneNumber, carrier) }
        } else {
            pendingOptIn = phoneNumber to carrier
        }
    }

    /**
     * Verified: sending resumes. The upload service is reset and the flush timer restarts with an
     * immediate first run. A text opt-in kept since then is posted; on the first start, one left
     * unsent by an earlier run is posted again.
     */
    override fun start() {
        dbExecutor.execute {
            locator.getUploadService().start()
            // cancel(false) lets a tick that is already running finish instead of interrupting it.
            timer?.cancel(false)
            // Zero initial delay flushes at once, then again interval milliseconds after each tick
            // completes.
            timer = scheduler.scheduleWithFixedDelay({ dbExecutor.execute { flushBuffer() } }, 0, interval, TimeUnit.MILLISECONDS)
        }
        // The pending opt-in and first-start flag are read and cleared before the handoff, so the
        // network task works on fixed values.
        val optIn = pendingOptIn
        val firstStart = !started
        pendingOptIn = null
        started = true
        networkExecutor.execute {
            if (optIn != null) {
                locator.getTokenSyncer().postTextOptIn(appState(), optIn.first, optIn.second)
            } else if (firstStart) {
                locator.getTokenSyncer().postStoredTextOptIn(appState())
            }
        }
    }

    /**
     * Removes the events already sent from storage.
     */
    override fun clear() {
        dbExecutor.execute { locator.getEventDatabase().flush() }
    }

    /**
     * Drops the upload service's in-memory pool; the events stay stored and are read again by the
     * next push.
     */
    override fun stop() {
        dbExecutor.execute { locator.getUploadService().stop() }
    }

    /**
     * Writes the buffered events to storage now; they are sent only while verified.
     */
    override fun flush() {
        dbExecutor.execute { flushBuffer() }
    }

    override fun getTimer(): ScheduledFuture<*>? = timer

    override fun setTimer(timer: ScheduledFuture<*>?) {
        this.timer = timer
    }

    override fun getInterval(): Long = interval

    override fun setInterval(interval: Long) {
        this.interval = interval
    }

    override fun setBatchSize(batchSize: Int) {
        this.batchSize = batchSize
    }

    /**
     * The visit timeout in minutes handed to the app state.
     */
    override fun getVisitTimeout(): Int = SdkConstants.VISIT_TIMEOUT_MINUTES

    private fun appState(): AppState = locator.getAppState(getVisitTimeout())

    private fun enqueue(events: List<Pair<AnalyticsEvent, WebsiteId?>>) {
        // Only the append and size check hold the lock, and the flush itself runs outside it. With
        // batchSize 10 and nine buffered events, addPair makes eleven and triggers a flush.
        val full = synchronized(buffer) {
            buffer.addAll(events)
            buffer.size >= batchSize
        }
        if (full) {
            flush()
        }
    }

    /**
     * Runs on dbExecutor. Events stay buffered until the app state knows the current website.
     */
    private fun flushBuffer() {
        val appState = appState()
        // Without a current website nothing is drained, so events wait for a later tick.
        val website = appState.currentWebsiteId ?: return
        while (true) {
            // Events are taken one at a time under the lock, so add() can proceed while the
            // previous event is being stored.
            val (event, eventWebsite) = synchronized(buffer) { buffer.removeFirstOrNull() } ?: break
            // Events queued with a website of their own, such as orders, keep it; the others take
            // the current one.
            store(event, eventWebsite ?: website, appState)
        }
        push()
    }

    private fun store(event: AnalyticsEvent, website: WebsiteId, appState: AppState) {
        // An expired visit gets a new visit id and a VisitEvent stored first, so the event belongs
        // to the new visit and follows its visit event in sequence.
        if (appState.isVisitExpired) {
            appState.generateVisitId()
            keep(AnalyticsEvent.VisitEvent(contextInfo(appState)), website, appState)
        }
        if (event.id == SdkConstants.EVENT_PAGEVIEW) {
            appState.incrementPageViewId()
        }
        keep(event, website, appState)
        appState.updateLastRequestTime()
    }

    private fun keep(event: AnalyticsEvent, website: WebsiteId, appState: AppState) {
        // Incremented first, so every stored entity, a visit event included, gets the next
        // sequence id.
        appState.incrementSequenceId()
        // A missing visit id falls back to 1 and a missing device id to an empty string.
        // Attributes are copied into a new HashMap, so changes the merger makes to that map do not
        // touch the event's own map.
        val entity = EventEntity(
            visitId = appState.visitId?.value ?: 1L,
            websiteId = website.value,
            name = event.id,
            deviceId = appState.deviceId?.getValue()?.toString() ?: "",
            device = appState.deviceType,
            status = EventStatus.PENDING,
            createdAt = System.currentTimeMillis(),
            pageViewId = appState.pageViewId,
            sequenceId = appState.sequenceId,
            attributes = HashMap(event.attributes)
        )
        // A null result means a modification rule dropped the event; it is logged and not stored.
        val modified = merger.normalize(entity)
        if (modified == null) {
            Logger.info("Event \"${event.id}\" was removed by a modification rule")
            return
        }
        locator.getEventDatabase().storeEvent(modified) {}
    }

    /**
     * Runs on dbExecutor: sends up to batchSize stored events, and the next batch after a success.
     */
    private fun push() {
        if (!isVerified) {
            return
        }
        val events = locator.getEventDatabase().loadEvents()
        if (events.isEmpty()) {
            return
        }
        // With 23 stored events and batchSize 10, the first 10 go out and more is true, so a
        // successful upload queues another push that reloads storage.
        val batch = mapper.toEventDtos(events.take(batchSize))
        val more = events.size > batchSize
        networkExecutor.execute {
            // A failed upload queues nothing, so the next push comes only from the next timer tick
            // or flush.
            locator.getUploadService().upload(batch, {
                if (more) {
                    dbExecutor.execute { push() }
                }
            }, {})
        }
    }

    private fun contextInfo(appState: AppState) = ContextInfo(
        osVersion = appState.osVersion,
        modelName = appState.modelName,
        osName = appState.osName,
        deviceType = appState.deviceType,
        screenSize = appState.viewportSize,
        appInstallDate = appState.appInstallDate,
        appVersionCode = appState.appVersionCode,
        appId = appState.appId,
        sdkVersionName = appState.sdkVersion,
        appVersionName = appState.appVersionName
    )
}
