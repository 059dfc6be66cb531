package com.pritevan.storage.db.dao.inappmessage.inappmessagedata

import android.content.ContentValues
import android.database.Cursor
import com.pritevan.feature.inappmessage.model.InAppMessageData
import com.pritevan.feature.inappmessage.model.InAppMessageMargin
import com.pritevan.feature.inappmessage.model.InAppMessageType
import com.pritevan.storage.db.dao.BaseDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InAppMessageDBHelper : BaseDBHelper(), InAppMessageDao {

    /**
     * Removes every row because the where clause is null; onComplete runs on the main thread after
     * the delete, and still runs when dataBase is null and nothing was deleted.
     */
    override fun clear(onComplete: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.writableDatabase?.delete("inappmessage", null, null)
            withContext(Dispatchers.Main) {
                onComplete?.invoke()
            }
        }
    }

    /**
     * Deletes only the rows whose MC_ID matches; when none match nothing changes, and no callback
     * reports when the delete has finished.
     */
    override fun deleteInAppIfExist(mcID: String) {
        doAsyncDbCall {
            dataBase?.writableDatabase?.delete("inappmessage", "MC_ID =?", arrayOf(mcID))
        }
    }

    /**
     * If dataBase is null the let block is skipped and onResult is never invoked, so callers
     * should not rely on always getting a callback.
     */
    override fun getLatestInAppMessage(onResult: ((InAppMessageData?) -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let { database ->
                val query = "SELECT * FROM inappmessage ORDER BY TIME_IN_MILLIS DESC"

                val cursor: Cursor = database.readableDatabase.rawQuery(query, null)
                // Sorting by TIME_IN_MILLIS descending puts the newest row first, so moveToFirst
                // selects it; for example, with timestamps 100 and 250 the 250 row is returned. An
                // empty table yields null.
                val inAppMessageData = if (cursor.moveToFirst()) {
                    val messageMcId = cursor.getColumnIndex("MC_ID")
                    val inAppMessageHtml = cursor.getColumnIndex("IN_APP_MESSAGE_HMTL")
                    val inAppMessageType = cursor.getColumnIndex("IN_APP_MESSAGE_TYPE")
                    val messageTOP = cursor.getColumnIndex("TOP")
                    val messageSTART = cursor.getColumnIndex("START")
                    val messageBOTTOM = cursor.getColumnIndex("BOTTOM")
                    val messageEND = cursor.getColumnIndex("END")
                    val messageExpirationTime = cursor.getColumnIndex("EXPIRATION_TIME")
                    val messageTimeInMillis = cursor.getColumnIndex("TIME_IN_MILLIS")
                    val inAppMessageShown = cursor.getColumnIndex("IS_IN_APP_MESSAGE_SHOWN")

                    // The margin constructor takes START, TOP, END, BOTTOM in that order, which
                    // differs from the order the column indexes were looked up above.
                    InAppMessageData(
                        cursor.getString(messageMcId),
                        cursor.getString(inAppMessageHtml),
                        InAppMessageType.findKey(cursor.getString(inAppMessageType)),
                        InAppMessageMargin(
                            cursor.getInt(messageSTART),
                            cursor.getInt(messageTOP),
                            cursor.getInt(messageEND),
                            cursor.getInt(messageBOTTOM)
                        ),
                        cursor.getString(messageExpirationTime),
                        cursor.getLong(messageTimeInMillis)
                    ).also {
                        // Only a stored 1 counts as shown; 0 or any other value gives false.
                        it.inAppMessageShown = cursor.getInt(inAppMessageShown) == 1
                    }
                } else {
                    null
                }

                // withContext suspends until the callback returns, so the cursor is still open
                // while onResult runs and is closed only afterwards.
                withContext(Dispatchers.Main) {
                    onResult?.invoke(inAppMessageData)
                }

                cursor.close()
            }
        }
    }

    override fun insert(inAppMessageData: InAppMessageData) {
        doAsyncDbCall {
            dataBase?.let { database ->
                val cv = ContentValues().apply {
                    put("MC_ID", inAppMessageData.mcID)
                    put("IN_APP_MESSAGE_HMTL", inAppMessageData.html)
                    put("IN_APP_MESSAGE_TYPE", inAppMessageData.type.type)
                    put("START", inAppMessageData.margin.start)
                    put("TOP", inAppMessageData.margin.top)
                    put("END", inAppMessageData.margin.end)
                    put("BOTTOM", inAppMessageData.margin.bottom)
                    put("EXPIRATION_TIME", inAppMessageData.expirationTime)
                    // TIME_IN_MILLIS is the sort key used by getLatestInAppMessage, so the row
                    // with the largest timestamp becomes the latest message.
                    put("TIME_IN_MILLIS", inAppMessageData.timestamp)
                }
                database.writableDatabase.insert(
                    "inappmessage",
                    null,
                    cv
                )
            }
        }
    }

    override fun updateInAppMessageShownData(mcID: String, shown: Boolean) {
        doAsyncDbCall {
            dataBase?.let { database ->
                val query =
                    "UPDATE inappmessage SET IS_IN_APP_MESSAGE_SHOWN=${if (shown) 1 else 0} " +
                            "WHERE MC_ID=?"
                database.writableDatabase.execSQL(query, arrayOf(mcID))
            }
        }
    }

}
