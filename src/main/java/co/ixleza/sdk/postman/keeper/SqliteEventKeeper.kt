/*
 * Persists SDK events in SQLite and keeps their attributes in a separate ATTRIBUTES table keyed by
 * the event row id. initialize installs an open listener and then opens the database on the
 * executor. Until that listener receives a database, storeEvent queues events in preinitCallbacks,
 * and flushPreinitEvents later replays them through storeEvent. A timer started by initialize
 * switches to FAILED_INITIALIZATION if no database arrives in time, and then answers queued
 * callbacks with null. Once initialized, loadEvents reads status 0 rows, markEventsSent sets
 * status 1 over a sequenceId range, and flush deletes status 1 rows together with their
 * attributes.
 */
package co.ixleza.sdk.postman.keeper

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import co.ixleza.sdk.DatabaseSchema
import co.ixleza.sdk.EventDatabase
import co.ixleza.sdk.EventDatabaseHelper
import co.ixleza.sdk.EventEntity
import co.ixleza.sdk.EventStatus
import co.ixleza.sdk.InitializationState
import co.ixleza.sdk.Logger
import co.ixleza.sdk.SdkEvent
import co.ixleza.sdk.ServiceLocator
import co.ixleza.sdk.eventDisplayName
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONObject

internal class SqliteEventKeeper(
    private val locator: ServiceLocator,
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(),
    private val timeoutMillis: Long = 5000L
) : EventDatabase {

    private var databaseHelper: EventDatabaseHelper? = null
    /**
     * Set only by the open listener in initialize and reset to null by close; every query method
     * does nothing, or returns null or empty, while it is null.
     */
    private var database: SQLiteDatabase? = null
    /**
     * Gates most methods: storeEvent branches on it, and loadEvents and markEventsSent act on the
     * database only when it is INITIALIZED.
     */
    var state = InitializationState.CLOSED
    /**
     * Queue of events waiting for the database, paired with their completion callbacks; it is a
     * set, so an identical event and callback pair is held once. It is touched from caller threads
     * and the timer thread, so every read and write takes synchronized on the set itself.
     */
    var preinitCallbacks = mutableSetOf<Pair<EventEntity, (EventEntity?) -> Unit>>()
    var timeoutTimer: ScheduledFuture<*>? = null

    /**
     * Returns early when already initialized, so a repeated call neither adds a second listener
     * nor starts another timer.
     */
    override fun initialize() {
        if (state == InitializationState.INITIALIZED) {
            return
        }
        Logger.debug("Initializing Keeper.")
        databaseHelper = locator.getEventStore()
        // The listener is installed before getDatabase runs on the executor, so the callback is
        // already in place when the store hands over a database. The callback stops the timeout,
        // publishes the database and replays queued events.
        locator.getEventStore().openListener = object : DatabaseSchema {
            override fun createSchema(db: SQLiteDatabase) {
                cancelTimeoutTimer()
                state = InitializationState.INITIALIZED
                database = db
                Logger.debug("Keeper was initialized.")
                flushPreinitEvents()
            }
        }
        // The timer is started before the state becomes INITIALIZING, so it runs even if opening
        // the database never calls back.
        startTimeoutTimer()
        state = InitializationState.INITIALIZING
        executor.execute { locator.getDatabase() }
    }

    override fun deleteEvents(ids: ArrayList<String>) {
        database?.apply {
            var cursor: Cursor? = null
            try {
                // Deletes a whole id range built from the first and last entries as given, for
                // example ids ["5", "9"] remove ids 5 through 9, including 6, 7 and 8. An empty
                // list throws inside the try and is reported as a deletion error.
                cursor = rawQuery("DELETE FROM EVENTS WHERE id >= " + ids.first() + " AND id <= " + ids.last(), null)
                // Moving the cursor makes the statement run, because the cursor returned by
                // rawQuery executes only on first access.
                cursor.moveToFirst()
            } catch (exc: Exception) {
                locator.getMetricsCollector()
                    .reportError(SdkEvent.DatabaseEventDeletion(exc.message))
            } finally {
                cursor?.close()
            }
            // Attribute rows are removed over the same first..last eventId range, even when the
            // event deletion above failed.
            deleteAttributes(ids)
        } ?: run { Logger.error("Error during removing sent events.") }
        Logger.info(
            "Removing events: {${ids.joinToString()}} marked as sent"
        )
    }

    override fun storeEvent(event: EventEntity, onCompletion: (EventEntity?) -> Unit) {
        // Copies the attributes into a new map with a marker entry, so a queued copy can be told
        // apart when it is later written through flushPreinitEvents.
        val modifiedMap =
            HashMap(event.attributes ?: hashMapOf()).apply {
                put("predatabaseinitialized", "true")
            }
        val nonImmediateDispatchEvent = event.copy(
            attributes = modifiedMap
        )

        when (state) {
            InitializationState.INITIALIZING -> {
                // Only the marked copy is queued, and its callback runs later, either on replay or
                // with null when the timeout fires.
                synchronized(preinitCallbacks) { preinitCallbacks.add(nonImmediateDispatchEvent to onCompletion) }
            }
            InitializationState.INITIALIZED -> {
                // Inserts the unmarked event directly; if the database is still null, the event is
                // queued again until the next replay.
                database?.let { database ->
                    insertEvent(database, event, onCompletion)
                } ?: run {
                    synchronized(preinitCallbacks) { preinitCallbacks.add(event to onCompletion) }
                }
            }
            InitializationState.FAILED_INITIALIZATION -> {
                // give up on database and call completion block
                synchronized(preinitCallbacks) { preinitCallbacks.add(nonImmediateDispatchEvent to { _: EventEntity? -> }) }
                onCompletion(null)
            }
            else -> Unit // closed: nothing to do
        }
    }

    /**
     * Writes one ATTRIBUTES row per map entry, linking each row to the event by eventId.
     */
    override fun saveAttributes(eventId: Long, attributes: HashMap<String, String>) {
        database?.apply {
            for ((key, value) in attributes) {
                val values = ContentValues().apply {
                    put("eventId", eventId)
                    put("key", key)
                    put("value", value)
                }
                insert("ATTRIBUTES", null, values)
            }
        }
    }

    /**
     * Returns null when there is no database and an empty map when the event has no attributes. If
     * a key appears more than once, the later row wins.
     */
    override fun loadAttributes(eventId: Int): HashMap<String, String>? = database?.run {
        val attributesMap = HashMap<String, String>()
        // Define the columns you want to retrieve ("key" and "value")
        val columns = arrayOf("key", "value")
        // Define the selection condition based on eventId (foreign key)
        val selection = "eventId = ?"
        val selectionArgs = arrayOf(eventId.toString())
        // Query the database to retrieve attributes for the given eventId
        val cursor = query(
            "ATTRIBUTES",
            columns,
            selection,
            selectionArgs,
            null,
            null,
            null
        )
        // Iterate through the cursor and populate the attributesMap
        if (cursor.moveToFirst()) {
            do {
                val keyIndex = cursor.getColumnIndexOrThrow("key")
                val valueIndex = cursor.getColumnIndexOrThrow("value")
                val key = cursor.getString(keyIndex)
                val value = cursor.getString(valueIndex)
                attributesMap[key] = value
            } while (cursor.moveToNext())
            cursor.close()
        }
        cursor.close()
        attributesMap
    }

    /*
     * Marks the events within the sequence id range of the given ids as sent
     */
    override fun markEventsSent(ids: List<String>) {
        if (state != InitializationState.INITIALIZED) {
            return
        }

        // Ids are parsed and sorted numerically, so ["12", "3", "7"] updates sequenceId 3 through
        // 12. A non-numeric id throws here, before the try, and the exception is not caught.
        val sortedIds = ids.map { it.toLong() }.sorted()

        database?.apply {
            var cursor: Cursor? = null
            try {
                // Status '1' is the value that getSentEventIds and flush later select for
                // deletion. An empty list throws on first() inside the try and is reported.
                cursor = rawQuery("UPDATE EVENTS SET status = '1' WHERE sequenceId >= " + sortedIds.first() + " AND sequenceId <= " + sortedIds.last(), null)
                cursor.moveToFirst()
            } catch (e: Exception) {
                locator.getMetricsCollector().reportError(SdkEvent.DatabaseEventUpdating(e.message))
            } finally {
                cursor?.close()
            }
            // This log line runs whether or not the update succeeded.
            Logger.info(
                "Success! Events with id's {${ids.joinToString()}} marked as sent"
            )
        }
    }

    /**
     * Gets events from the database that we want to attempt to send
     */
    override fun loadEvents(): List<EventEntity> {
        if (state != InitializationState.INITIALIZED) {
            // Before the database is ready, returns the queued events, which are the copies
            // carrying the marker attribute.
            return synchronized(preinitCallbacks) { preinitCallbacks.map { it.first } }
        }

        val eventEntities: MutableList<EventEntity> = mutableListOf()
        Logger.info("Fetching pending events")
        database?.apply {
            var cursor: Cursor? = null
            try {
                cursor =
                    rawQuery("SELECT * FROM EVENTS WHERE status = '0' ", null)
                if (cursor.moveToFirst()) {
                    do {
                        val idColumnIndex =
                            cursor.getColumnIndexOrThrow("id")

                        val idValue = cursor.getInt(idColumnIndex)
                        // A failure while loading one event's attributes is reported, and the
                        // event is still returned with null attributes.
                        val attributeMap = try {
                            loadAttributes(idValue)
                        } catch (e: Exception) {
                            locator.getMetricsCollector()
                                .reportError(SdkEvent.DatabaseFetching(e.message))
                            null
                        }

                        val visitId =
                            cursor.getLong(cursor.getColumnIndexOrThrow("visitid"))
                        val websiteId =
                            cursor.getLong(cursor.getColumnIndexOrThrow("websiteId"))
                        val name =
                            cursor.getString(cursor.getColumnIndexOrThrow("eventname"))

                        val statusColumnIndex =
                            cursor.getColumnIndexOrThrow("status")

                        // The stored integer is used as an index into EventStatus, matching
                        // insertEvent, which writes status.ordinal.
                        val statusValue = EventStatus.values()[cursor.getInt(statusColumnIndex)]

                        val createdAtColumnIndex =
                            cursor.getColumnIndexOrThrow("createdAt")
                        val createdAtValue = cursor.getLong(createdAtColumnIndex)

                        val idDeviceIdIndex =
                            cursor.getColumnIndexOrThrow("deviceId")
                        val deviceIdValue = cursor.getString(idDeviceIdIndex)

                        val idDeviceIndex =
                            cursor.getColumnIndexOrThrow("device")
                        val deviceValue = cursor.getString(idDeviceIndex)

                        val idPageViewIdIndex =
                            cursor.getColumnIndexOrThrow("pageViewId")
                        val pageViewIdValue = cursor.getLong(idPageViewIdIndex)

                        val sequenceIdIndex =
                            cursor.getColumnIndexOrThrow("sequenceId")
                        val sequenceIdIdValue = cursor.getLong(sequenceIdIndex)

                        eventEntities.add(
                            EventEntity(
                                id = idValue,
                                visitId = visitId,
                                websiteId = websiteId,
                                name = name,
                                deviceId = deviceIdValue,
                                device = deviceValue,
                                status = statusValue,
                                createdAt = createdAtValue,
                                pageViewId = pageViewIdValue,
                                sequenceId = sequenceIdIdValue,
                                attributes = attributeMap,
                                needsImmediateDispatch = false
                            )
                        )
                    } while (cursor.moveToNext()) // Move to the next row if available
                }
            } catch (e: Exception) {
                locator.getMetricsCollector().reportError(SdkEvent.DatabaseFetching(e.message))
            } finally {
                cursor?.close()
            }
        }
        if (eventEntities.isNotEmpty()) {
            Logger.info(
                "Success! Fetched pending ${eventEntities.size} events {${eventEntities.joinToString(
                    prefix = "",
                    postfix = "",
                    transform = EventFormatter
                )}}"
            )
        } else {
            Logger.info(
                "There is no event in database marked as “to be sent”."
            )
        }
        return eventEntities
    }

    /**
     * Keeps at most one pending timer: an existing timer that has not been cancelled is left to
     * run, and only a cancelled or absent one is replaced.
     */
    private fun startTimeoutTimer() {
        timeoutTimer?.apply {
            if (!this.isCancelled) {
                return
            }
        }
        cancelTimeoutTimer()
        Logger.debug("Scheduling Keeper initialization timeout timer for $timeoutMillis milliseconds")

        val scheduler = ScheduledThreadPoolExecutor(1)
        // With a fixed delay the first run comes after timeoutMillis, for example 5000 ms by
        // default. The task cancels itself at its end, so it does not repeat.
        timeoutTimer =
            scheduler.scheduleWithFixedDelay(
                {
                    Logger.debug("Keeper timer did fire")
                    // After a timeout, later events are no longer queued for the database; they
                    // complete with null right away. Queued events are kept here, but their
                    // callbacks are not called again.
                    state = InitializationState.FAILED_INITIALIZATION
                    // Call each completion callback with null
                    val queued = synchronized(preinitCallbacks) {
                        // Takes a snapshot and swaps every callback for a no-op inside the lock,
                        // so the real callbacks are called once, outside the lock, while the
                        // events themselves stay queued for loadEvents.
                        preinitCallbacks.toList().also { entries ->
                            preinitCallbacks.clear()
                            entries.forEach { preinitCallbacks.add(it.first to { _: EventEntity? -> }) }
                        }
                    }
                    for (callback in queued) {
                        callback.second(null)
                    }
                    // Do this to clean up the timer
                    cancelTimeoutTimer()
                },
                timeoutMillis,
                timeoutMillis,
                TimeUnit.MILLISECONDS
            )
    }

    fun cancelTimeoutTimer() {
        timeoutTimer?.cancel(true)
    }

    fun flushPreinitEvents() {
        // This emptiness check reads the set without the lock; the lock is taken for the snapshot
        // below.
        if (preinitCallbacks.isEmpty()) {
            return
        }
        Logger.debug("Keeper saves preinit events")
        // Replays a snapshot so that storeEvent can add to the set while this loop runs without
        // holding the lock.
        val queued = synchronized(preinitCallbacks) { preinitCallbacks.toList() }
        for (callback in queued) {
            // Each queued entry goes back through storeEvent. Once initialized, this writes it
            // to the database.
            storeEvent(callback.first, callback.second)
        }
        // If the state changed during the replay, the entries stay queued. Removal relies on the
        // snapshot holding the same pair instances as the set.
        if (state == InitializationState.INITIALIZED) {
            // Only clear if, after the events were passed on, we are still initialized
            synchronized(preinitCallbacks) { preinitCallbacks.removeAll(queued) }
        }
    }

    /**
     * Clears the listener and database and returns to CLOSED, so a later initialize goes through
     * the full setup again.
     */
    override fun close() {
        Logger.debug("Keeper was closed.")
        databaseHelper?.close()
        database = null
        locator.getEventStore().openListener = null
        state = InitializationState.CLOSED
    }

    override fun flush() {
        // Outside the initialized state, queued events are dropped without their callbacks being
        // called.
        if (state != InitializationState.INITIALIZED) {
            synchronized(preinitCallbacks) { preinitCallbacks.clear() }
        }

        try {
            // The ids are collected before the delete, because once the rows are gone the
            // attribute cleanup below has nothing to match against.
            val ids = getSentEventIds()
            if (ids.isEmpty()) {
                return
            }
            // delete returns a row count, so the result is null only when there is no database.
            if (database?.delete(
                    "EVENTS",
                    "status=?",
                    arrayOf("1")
                ) == null
            ) {
                Logger.error("Error during removing sent events.")
            }

            // Attributes are cleared for exactly the collected sent ids.
            database?.delete("ATTRIBUTES", "eventId IN (" + ids.joinToString { "?" } + ")", ids.toTypedArray())

            Logger.info(
                "Success! Events with id's {${ids.joinToString()}} were removed"
            )
        } catch (exc: Exception) {
            // Any failure is reported with a fixed message instead of the exception text.
            locator.getMetricsCollector()
                .reportError(SdkEvent.DatabaseEventDeletion("keeper impl error"))
        }
    }

    /**
     * Renders each event as "name : id" for the fetch log in loadEvents.
     */
    private object EventFormatter : Function1<EventEntity, CharSequence> {
        override fun invoke(p1: EventEntity): CharSequence {
            return "${p1.name} : ${p1.id}"
        }
    }

    // region private helpers

    /**
     * Tries to find the open visit in the database. If the visit is open, function will return its attributes and event id, otherwise, nulls
     * @param visitId current visit id
     * @return pair of attributes and event id, `null` when there is no database
     */
    private fun findOpenVisit(visitId: Long): Pair<HashMap<String, String>?, Int?>? {
        // Picks the highest-id unsent 'visit' row for the visit. Returns null when there is no
        // database, (null, null) when no row matches, and otherwise the attributes and the row id.
        val openVisitQuery =
            "SELECT id FROM EVENTS WHERE eventname = 'visit' AND status = '0' AND visitid = $visitId ORDER BY id DESC LIMIT 1"
        val cursor = database?.rawQuery(openVisitQuery, null) ?: return null

        var pair: Pair<HashMap<String, String>?, Int?> = null to null
        if (cursor.moveToFirst()) {
            val idColumnIndex =
                cursor.getColumnIndexOrThrow("id")
            val visitId =
                cursor.getInt(idColumnIndex)
            // This local visitId holds the row id and shadows the parameter of the same name.
            pair = loadAttributes(visitId) to visitId
        }
        cursor.close()
        return pair
    }

    /**
     * The id column is not set, so the database assigns the row id, which then keys the attribute
     * rows.
     */
    private fun insertEvent(
        database: SQLiteDatabase,
        event: EventEntity,
        function: (EventEntity?) -> Unit
    ) {
        try {
            val values = ContentValues().apply {
                put(
                    "visitid",
                    event.visitId
                )
                put(
                    "websiteId",
                    event.websiteId
                )
                put(
                    "eventname",
                    event.name
                )
                put(
                    "status",
                    event.status.ordinal
                )
                put("createdAt", event.createdAt)
                put("deviceId", event.deviceId)
                put("device", event.device)
                put("pageViewId", event.pageViewId)
                put("sequenceId", event.sequenceId)
            }
            val rowId = database.insert(
                "EVENTS",
                null,
                values
            )

            // SQLiteDatabase.insert returns -1 when the row could not be inserted.
            if (rowId == -1L) {
                //error with DB ID assignment
                locator.getMetricsCollector()
                    .reportError(
                        SdkEvent.DatabaseEventCreationFailed(
                            "Event ${event}.name wasn't saved to database"
                        )
                    )
                function(null)
                return
            }

            // Save attribute map
            val map = event.attributes

            if (map?.isNotEmpty() == true) {
                saveAttributes(rowId, map)
            }

            val attributesString =
                event.attributes?.takeIf { it.isNotEmpty() }?.let {
                    // Pretty-prints the attributes with an indent of 2 for the log line.
                    val attributesJsonString = JSONObject(event.attributes as Map<String, String>).toString(2)
                    "\n\n" + "Attributes :\n" + attributesJsonString
                }.orEmpty()

            Logger.info(
                "Successfully saved an event \"${event.name}\" to database with Id = $rowId$attributesString",
            )

            Logger.logDebug(
                false,
                "Successfully saved an event \"${event.name.eventDisplayName()}\" to storage."
            )

            // The callback receives null on the success path as well as on both failure paths.
            function(null)
        } catch (exc: Exception) {
            locator.getMetricsCollector()
                .reportError(SdkEvent.DatabaseEventCreationFailed(exc.message))

            function(null)
        }
    }

    /**
     * Uses the same first..last range rule as deleteEvents, and reports failures without
     * rethrowing.
     */
    private fun deleteAttributes(idArr: ArrayList<String>) {
        database?.apply {
            try {
                val cursor =
                    rawQuery(
                        "DELETE FROM ATTRIBUTES WHERE eventId >= "
                                + idArr.first()
                                + " AND "
                                + "eventId"
                                + " <= "
                                + idArr.last(),
                        null
                    )
                cursor.moveToFirst()
                cursor.close()
            } catch (exc: Exception) {
                Logger.error(
                    "Error while deleting attributes : ${exc.localizedMessage ?: exc.message}"
                )
                locator.getMetricsCollector()
                    .reportError(SdkEvent.DatabaseEventDeletion(exc.message))
            }
        }
    }

    /**
     * Returns the ids of rows marked sent, as strings ready to use as selection arguments in
     * flush.
     */
    private fun getSentEventIds(): ArrayList<String> {
        val events = ArrayList<String>()
        database?.apply {
            // Status '1' selects rows already marked as sent by markEventsSent.
            val cursor = rawQuery("SELECT * FROM EVENTS WHERE status = '1' ", null)
            if (cursor.moveToFirst()) {
                do {
                    val idIndex = cursor.getColumnIndexOrThrow("id")
                    events.add(cursor.getInt(idIndex).toString())
                } while (cursor.moveToNext())
                cursor.close()
            }
            cursor.close()
        }
        return events
    }

    // endregion
}
