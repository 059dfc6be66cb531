/*
 * Stores and retrieves in-app message properties in the "fetchinappmessage" table, running each
 * operation inside doAsyncDbCall and using getDataBase from BaseDBHelper. A caller inserts rows
 * with insert, reads the newest row and its _id with getInAppMessageProperties, then removes that
 * row by passing the _id to deleteMcID; clear empties the table. The read, delete and clear
 * callbacks are dispatched on Dispatchers.Main, and all but clear are skipped when getDataBase
 * returns null.
 */
package com.pritevan.storage.db.dao.inappmessage.fetchinappmessage

import android.content.ContentValues
import com.pritevan.feature.inappmessage.model.InAppMessageProperties
import com.pritevan.feature.inappmessage.model.InAppMessageType
import com.pritevan.storage.db.dao.BaseDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchInAppMessageDBHelper() : BaseDBHelper(), FetchInAppMessageDao {

    override fun insert(inAppMessageProperties: InAppMessageProperties, callback: (() -> Unit)?) {
        doAsyncDbCall {
            getDataBase()?.let { dataBaseHelper ->
                ContentValues().also {
                    it.put("MC_ID", inAppMessageProperties.mcID)
                    // The enum's type string is stored here and turned back into an
                    // InAppMessageType with findKey when read.
                    it.put("IN_APP_MESSAGE_TYPE", inAppMessageProperties.type.type)
                    it.put("EXPIRATION_TIME", inAppMessageProperties.expirationTime)
                    it.put("TIME_IN_MILLIS", inAppMessageProperties.timestamp)
                    it.put("URL", inAppMessageProperties.url)
                    it.put("URL_EXPIRE_AT", inAppMessageProperties.urlExpireAt)
                }.also { inAppMessage ->
                    dataBaseHelper.writableDatabase.insert("fetchinappmessage", null, inAppMessage)
                }
                // Unlike the other methods, this callback is not switched to Dispatchers.Main, so
                // it runs in whatever context doAsyncDbCall provides.
                callback?.invoke()
            }
        }
    }

    override fun getInAppMessageProperties(callback: ((inAppMessageProperties: InAppMessageProperties?, id: Int) -> Unit)?) {
        doAsyncDbCall {
            getDataBase()?.run {
                var inAppMessageProperties: InAppMessageProperties? = null
                // The value stays -1, with null properties, when the table is empty and
                // moveToFirst fails.
                var id: Int = -1
                // Newest row by TIME_IN_MILLIS; with LIMIT 1 the do/while body runs at most once.
                val query = "SELECT * FROM fetchinappmessage ORDER BY TIME_IN_MILLIS DESC LIMIT 1"
                readableDatabase.rawQuery(query, null).let { cursor ->
                    if (cursor.moveToFirst()) {
                        val idIndex = cursor.getColumnIndex("_id")
                        val mcIdIndex = cursor.getColumnIndex("MC_ID")
                        val typeIndex = cursor.getColumnIndex("IN_APP_MESSAGE_TYPE")
                        val expirationTimeIndex = cursor.getColumnIndex("EXPIRATION_TIME")
                        val timestampIndex = cursor.getColumnIndex("TIME_IN_MILLIS")
                        val urlIndex = cursor.getColumnIndex("URL")
                        val urlExpirationTimeIndex = cursor.getColumnIndex("URL_EXPIRE_AT")
                        do {
                            id = cursor.getInt(idIndex)
                            val mcId = cursor.getString(mcIdIndex)
                            val type = InAppMessageType.findKey(cursor.getString(typeIndex))
                            val expirationTime = cursor.getString(expirationTimeIndex)
                            val timestamp = cursor.getLong(timestampIndex)
                            val url = cursor.getString(urlIndex)
                            val urlExpirationTime = cursor.getString(urlExpirationTimeIndex)
                            inAppMessageProperties = InAppMessageProperties(mcId, type, expirationTime, timestamp, url, urlExpirationTime)
                        } while (cursor.moveToNext())
                    }
                    // The callback receives the values before the cursor is closed on the next
                    // step.
                    withContext(Dispatchers.Main) {
                        callback?.invoke(inAppMessageProperties, id)
                    }
                    cursor.close()
                }
            }
        }
    }

    override fun deleteMcID(mcId: Int, callback: (() -> Unit)?) {
        doAsyncDbCall {
            getDataBase()?.run {
                // The value is matched against the _id column, so callers pass the id returned by
                // getInAppMessageProperties rather than the MC_ID value.
                writableDatabase.delete(
                    "fetchinappmessage",
                    "_id=$mcId",
                    null,
                )
                withContext(Dispatchers.Main) {
                    callback?.invoke()
                }
            }
        }
    }

    override fun clear(callback: (() -> Unit)?) {
        doAsyncDbCall {
            getDataBase()?.let { dataBaseHelper ->
                dataBaseHelper.writableDatabase?.delete(
                    "fetchinappmessage",
                    null,
                    null,
                )
            }
            // The callback runs even when no database is available
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }
}
