/*
 * Stores, reads and deletes inbox messages in the SQLite table inboxmessage, with rows identified
 * by MC_ID. Each operation runs its work inside doAsyncDbCall from BaseDBHelper and then hands its
 * result to the caller's callback on the main dispatcher through withContext. Each body first
 * checks dataBase. When dataBase is null, no query runs and, except in clear, the callback is
 * never called. The list insert passes each message to the single-row insert, which replaces a
 * conflicting row instead of failing.
 */
package com.pritevan.storage.db.dao.inboxmessage.inboxmessage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pritevan.feature.inboxmessage.InboxMessage
import com.pritevan.storage.db.dao.BaseDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InboxMessageDBHelper: BaseDBHelper(), InboxMessageDao {
    override fun getInboxMessage(mcID: String, onResult: ((InboxMessage?) -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                var result: InboxMessage? = null
                // LIMIT 1 means the do-while body runs at most once. If no row matches, result
                // stays null and onResult receives null.
                val args = "SELECT * FROM inboxmessage WHERE MC_ID = ? LIMIT 1"
                val cursor = it.readableDatabase.rawQuery(args, arrayOf(mcID))
                if (cursor.moveToFirst())
                    do {
                        val isReadIdx = cursor.getColumnIndex("IS_READ")
                        val sentAtIdx = cursor.getColumnIndex("SENT_AT")
                        val urlIdx = cursor.getColumnIndex("URL")
                        val urlExpireAtIdx = cursor.getColumnIndex("URL_EXPIRE_AT")
                        val inboxDataIdx = cursor.getColumnIndex("INBOX_PREVIEW_DATA")
                        result = InboxMessage(
                            mcID = mcID,
                            isRead = cursor.getInt(isReadIdx) > 0,
                            sentAt = cursor.getString(sentAtIdx),
                            previewData = cursor.getString(inboxDataIdx)
                        ).also { message ->
                            message.url = cursor.getString(urlIdx)
                            message.urlExpireAt = cursor.getString(urlExpireAtIdx)
                        }
                    } while (cursor.moveToNext())
                cursor.close()
                // The result is passed to the callback only after the cursor is closed.
                withContext(Dispatchers.Main) { onResult?.invoke(result) }
            }
        }
    }

    /**
     * With an empty list the loop body never runs, so the listener is never invoked.
     */
    override fun insert(inboxMessages: List<InboxMessage>, onSaveRequestListener: (() -> Unit)?) {
        // The listener is only notified once the last message has been saved
        for (index in inboxMessages.indices) {
            val inboxMessage = inboxMessages[index]
            // For a three-message list, only index 2 passes shouldNotify = true.
            insert(inboxMessage, onSaveRequestListener, shouldNotify = index == inboxMessages.size - 1)
        }
    }

    override fun deleteInboxMessage(mcID: String, onComplete: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                // onComplete fires whether or not any row matched mcID.
                it.writableDatabase.delete("inboxmessage", "MC_ID=?", arrayOf(mcID))
                withContext(Dispatchers.Main) { onComplete?.invoke() }
            }
        }
    }

    /**
     * Callers that save one message on its own must pass shouldNotify = true to have the listener
     * called.
     */
    override fun insert(
        inboxMessage: InboxMessage,
        onSaveRequestListener: (() -> Unit)?,
        shouldNotify: Boolean
    ) {
        doAsyncDbCall {
            dataBase?.let {
                val contentValues = ContentValues()
                contentValues.put("MC_ID", inboxMessage.mcID)
                // The Boolean is written through ContentValues, and both getters read it back with
                // getInt(...) > 0.
                contentValues.put("IS_READ", inboxMessage.isRead)
                contentValues.put("SENT_AT", inboxMessage.sentAt)
                contentValues.put("URL", inboxMessage.url)
                contentValues.put("URL_EXPIRE_AT", inboxMessage.urlExpireAt)
                contentValues.put("INBOX_PREVIEW_DATA", inboxMessage.previewData)
                // CONFLICT_REPLACE removes any existing row that violates a uniqueness constraint
                // and inserts the new one, so saving the same message again overwrites it rather
                // than throwing.
                it.writableDatabase.insertWithOnConflict(
                    "inboxmessage",
                    null,
                    contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
                // With shouldNotify false the row is still written, but no callback is sent.
                if (shouldNotify)
                    withContext(Dispatchers.Main) { onSaveRequestListener?.invoke() }
            }
        }
    }

    override fun clear(onComplete: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let { db ->
                db.writableDatabase.let {
                    // A null table argument with a null where-clause deletes every row in
                    // inboxmessage.
                    it?.delete("inboxmessage", null, null)
                }
            }
            // This call sits outside the dataBase check, so onComplete fires even when dataBase is
            // null, unlike the other methods.
            withContext(Dispatchers.Main) { onComplete?.invoke() }
        }
    }

    override fun getInboxMessages(onResult: ((List<InboxMessage>) -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                val cursor = it.readableDatabase
                    .rawQuery("SELECT * FROM inboxmessage",null)
                // An empty table yields an empty list, not null, and the callback is still
                // invoked.
                val result: MutableList<InboxMessage> = mutableListOf()
                if (cursor.moveToFirst())
                    do {
                        // Column indexes are looked up again on every row. Unlike getInboxMessage,
                        // mcID here is read from the row.
                        val mcIDIdx = cursor.getColumnIndex("MC_ID")
                        val isReadIdx = cursor.getColumnIndex("IS_READ")
                        val sentAtIdx = cursor.getColumnIndex("SENT_AT")
                        val inboxDataIdx = cursor.getColumnIndex("INBOX_PREVIEW_DATA")
                        val urlIdx = cursor.getColumnIndex("URL")
                        val urlExpireAt = cursor.getColumnIndex("URL_EXPIRE_AT")

                        result.add(
                            InboxMessage(
                                mcID = cursor.getString(mcIDIdx),
                                isRead = cursor.getInt(isReadIdx) > 0,
                                sentAt = cursor.getString(sentAtIdx),
                                previewData = cursor.getString(inboxDataIdx)
                            ).also { message ->
                                message.url =
                                    cursor.getString(urlIdx)
                                message.urlExpireAt =
                                    cursor.getString(urlExpireAt)
                            }
                        )

                    } while (cursor.moveToNext())
                // The cursor is closed before switching to the main dispatcher, so the callback
                // only sees the finished list.
                cursor.close()
                withContext(Dispatchers.Main) { onResult?.invoke(result) }
            }
        }
    }
}
