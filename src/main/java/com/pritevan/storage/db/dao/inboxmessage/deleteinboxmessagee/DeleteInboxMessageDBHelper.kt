/*
 * Keeps pending delete-inbox-message requests as a queue in the "deleteinboxmessage" table. insert
 * appends a row, getDeleteInboxMessageRequest reads the row with the lowest _id, and
 * deleteDeleteInboxMessageRequest removes a row by that _id, so callers can process one request
 * and then drop it. clear empties the table. Each call runs inside doAsyncDbCall and reports back
 * through an optional callback.
 */
package com.pritevan.storage.db.dao.inboxmessage.deleteinboxmessagee

import android.content.ContentValues

import com.pritevan.feature.inboxmessage.deleteinboxmessage.model.DeleteInboxMessageRequest
import com.pritevan.storage.db.dao.BaseDBHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteInboxMessageDBHelper : BaseDBHelper(), DeleteInboxMessageDao {

    override fun clear(onComplete: (() -> Unit)?) {
        doAsyncDbCall {
            val db = dataBase?.writableDatabase
            // Passing a null where clause deletes every row in the table.
            db?.delete("deleteinboxmessage", null, null)
            withContext(Dispatchers.Main) {
                onComplete?.invoke()
            }
        }
    }

    override fun deleteDeleteInboxMessageRequest(id: Int, onComplete: (() -> Unit)?) {
        doAsyncDbCall {
            // When dataBase is null, nothing runs and onComplete is never called.
            dataBase?.let { dataBase ->
                dataBase.writableDatabase.delete(
                    "deleteinboxmessage",
                    "_id=$id",
                    null
                )
                withContext(Dispatchers.Main) {
                    onComplete?.invoke()
                }
            }
        }
    }

    override fun getDeleteInboxMessageRequest(onResult: ((DeleteInboxMessageRequest?, Int) -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let { dataBase ->
                val cursor =
                    dataBase.readableDatabase.rawQuery(
                        "SELECT * FROM deleteinboxmessage ORDER BY _id ASC LIMIT 1",
                        null
                    )
                // These defaults reach the caller as (null, -1) when the table is empty.
                var resultId = -1
                var itemRequest: DeleteInboxMessageRequest? = null
                if (cursor.moveToFirst()) {
                    val idColumnIndex: Int = cursor.getColumnIndex("_id")
                    val primaryKeyColumnIndex: Int = cursor.getColumnIndex("PRIMARY_KEY")
                    val mcIdColumnIndex: Int = cursor.getColumnIndex("MC_ID")

                    // Because of LIMIT 1, this loop runs at most once, so the result is always the
                    // oldest queued row.
                    do {
                        resultId = cursor.getInt(idColumnIndex)
                        val primaryKey = cursor.getString(primaryKeyColumnIndex)
                        val mcId = cursor.getString(mcIdColumnIndex)

                        // Only PRIMARY_KEY and MC_ID are stored, so the second argument is rebuilt
                        // as an empty string.
                        itemRequest = DeleteInboxMessageRequest(primaryKey, "", mcId)

                    } while (cursor.moveToNext())
                }
                cursor.close()
                withContext(Dispatchers.Main) {
                    onResult?.invoke(itemRequest, resultId)
                }
            }
        }
    }

    override fun insert(
        deleteInboxMessageRequest: DeleteInboxMessageRequest,
        onComplete: (() -> Unit)?
    ) {
        doAsyncDbCall {
            dataBase?.let { dataBase ->
                val contentValues = ContentValues()
                contentValues.put("PRIMARY_KEY", deleteInboxMessageRequest.primaryKey)
                contentValues.put("MC_ID", deleteInboxMessageRequest.mcID)
                dataBase.writableDatabase.insert(
                    "deleteinboxmessage",
                    null,
                    contentValues
                )
                // Unlike the other methods, this callback is not switched to Dispatchers.Main.
                onComplete?.invoke()
            }
        }
    }

}
