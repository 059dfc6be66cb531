/*
 * Stores event requests as rows of an SQLite "events" table and reads, counts, deletes and clears
 * them, handing each work block to the inherited doAsyncDbCall. Every block goes through the
 * inherited dataBase, and a null dataBase makes the block a no-op. getAllEvents returns objects
 * tagged with their row _id, which deleteEvents later uses to remove exactly those rows.
 * getAllEvents, getEventsCount and clear switch to Dispatchers.Main for their callbacks, while
 * insert and deleteEvents invoke theirs on whatever context doAsyncDbCall uses.
 */
package com.pritevan.storage.db.dao.event

import android.content.ContentValues
import android.database.DatabaseUtils
import com.pritevan.feature.sendevent.model.EventRequest
import com.pritevan.storage.db.dao.BaseDBHelper
import com.pritevan.util.JsonUtils
import com.pritevan.util.nullable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EventDBHelper : BaseDBHelper(), EventDao {

    override fun insert(eventRequest: EventRequest,
                        onInsertComplete: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                val db = it.writableDatabase
                val cv = ContentValues()
                cv.put("TIMESTAMP", eventRequest.timestamp)
                cv.put("EVENT_NAME", eventRequest.eventName)
                // Optional fields are put only when non-null, so an absent value leaves that
                // column out of the insert.
                eventRequest.longitude?.let { longitude -> cv.put("LONGITUDE", longitude) }
                eventRequest.latitude?.let { latitude -> cv.put("LATITUDE", latitude) }
                // Properties are stored as JSON text, which getAllEvents turns back into a map
                // with getPropertyMapFromJson.
                eventRequest.properties?.let { properties ->
                    cv.put("PROPERTIES", JsonUtils.getJsonFromPropertyValueMap(properties).toString())
                }
                eventRequest.mcID?.let { mcID -> cv.put("MC_ID", mcID) }
                db.insert("events", null, cv)
                // Runs after the insert call without switching to the main thread, and is skipped
                // entirely when dataBase is null.
                onInsertComplete?.invoke()
            }
        }
    }

    override fun getAllEvents(onCachedEventsListener: (events: List<EventRequest>) -> Unit) {
        doAsyncDbCall {
            dataBase?.let {
                val db = it.readableDatabase
                val columns = arrayOf(
                        "_id",
                        "TIMESTAMP",
                        "EVENT_NAME",
                        "LONGITUDE",
                        "LATITUDE",
                        "PROPERTIES",
                        "MC_ID")
                val eventCursor = db.query("events", columns, null,
                        null, null, null, null)
                val events = arrayListOf<EventRequest>()
                with(eventCursor) {
                    // On an empty table moveToFirst is false, so the listener still receives an
                    // empty list.
                    if (moveToFirst()) {
                        val _idColIndex = getColumnIndex("_id")
                        val timestampColIndex = getColumnIndex("TIMESTAMP")
                        val eventNameColIndex = getColumnIndex("EVENT_NAME")
                        val longitudeColIndex = getColumnIndex("LONGITUDE")
                        val latitudeColIndex = getColumnIndex("LATITUDE")
                        val propertiesColIndex = getColumnIndex("PROPERTIES")
                        val mcIdColIndex = getColumnIndex("MC_ID")
                        do {
                            // Credentials and base URL are not kept in the table, so cached events
                            // come back with blank values for them.
                            val cachedEvent = EventRequest(
                                    bearerToken = "",
                                    baseUrl = "",
                                    timestamp = getString(timestampColIndex),
                                    eventName = getString(eventNameColIndex),
                                    longitude = getDouble(longitudeColIndex).nullable(),
                                    latitude = getDouble(latitudeColIndex).nullable(),
                                    properties = JsonUtils.getPropertyMapFromJson(getString(propertiesColIndex)),
                                    mcID = getString(mcIdColIndex))
                            // The row id ties this object to its row, so deleteEvents can target
                            // it.
                            cachedEvent.id = getInt(_idColIndex)
                            events.add(cachedEvent)
                        } while (moveToNext())
                    }
                    withContext(Dispatchers.Main) {
                        onCachedEventsListener(events)
                    }
                    // The cursor stays open until the main-thread callback returns.
                    close()
                }
            }
        }
    }

    override fun getEventsCount(onEventsCount: (count: Long) -> Unit) {
        doAsyncDbCall {
            dataBase?.let {
                val db = it.readableDatabase
                // Counts all rows of the table in a single COUNT query.
                val count = DatabaseUtils.queryNumEntries(db, "events")
                withContext(Dispatchers.Main) {
                    onEventsCount(count)
                }
            }
        }
    }

    /**
     * Delegates the limit to the dataBase object; this class removes no rows for it.
     */
    override fun updateEventLimit(limit: Int) {
        doAsyncDbCall {
            dataBase?.updateEventLimit(limit)
        }
    }

    override fun deleteEvents(events: List<EventRequest>,
                              onDeleteCompleteListener: () -> Unit) {
        doAsyncDbCall {
            events.forEach { event ->
                // Events without a row id are skipped
                if (event.id != -1) {
                    // Issues one DELETE per event; with a null dataBase nothing is deleted.
                    dataBase?.writableDatabase?.delete("events", "_id=${event.id}", null)
                }
            }
            // Called even when dataBase is null, and not switched to the main thread.
            onDeleteCompleteListener()
        }
    }

    override fun clear(onClearComplete: (() -> Unit)?) {
        doAsyncDbCall {
            // A null where clause deletes every row in the table.
            dataBase?.writableDatabase?.delete("events", null, null)
            withContext(Dispatchers.Main) {
                onClearComplete?.invoke()
            }
        }
    }
}
