/*
 * Caches inbox message content strings in the SQLite table inboxmessagecontent, one row per MC_ID,
 * with the content's byte size and the time it was stored. Each operation runs its database work
 * inside doAsyncDbCall from BaseDBHelper. Results go to an optional callback, usually after
 * switching to Dispatchers.Main. When dataBase is null, the work is skipped and only clear still
 * invokes its callback. The stored sizes and times feed the total cache size query and the
 * oldest-first metadata listing.
 */
package com.pritevan.storage.db.dao.inboxmessage.inboxmessagecontent

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.pritevan.feature.inboxmessage.fetchinboxmessagecontent.model.InboxMessageContentMetadata
import com.pritevan.storage.db.dao.BaseDBHelper
import com.pritevan.util.byteSize
import com.pritevan.util.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InboxMessageContentDBHelper : BaseDBHelper(), InboxMessageContentDao {

    override fun clear(callback: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                val db = it.writableDatabase
                db?.delete("inboxmessagecontent", null, null)
            }

            // This sits outside the let block, so the callback runs even when dataBase is null.
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    override fun deleteInboxMessageContent(mcID: String, callback: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                it.writableDatabase.delete(
                    "inboxmessagecontent", "MC_ID=?", arrayOf(mcID)
                )

                withContext(Dispatchers.Main) {
                    callback?.invoke()
                }
            }
        }
    }

    override fun deleteInboxMessageContents(mcIDs: List<String>, callback: (() -> Unit)?) {
        doAsyncDbCall {
            // The placeholder string is built from NUL characters: for three IDs, CharArray(2)
            // holds two of them, each becomes "?, ", and the trailing "?" completes "?, ?, ?". An
            // empty list skips the delete, but the callback still runs.
            dataBase?.let {
                // One "?" placeholder per ID
                if (mcIDs.isNotEmpty()) it.writableDatabase.delete("inboxmessagecontent", "CAST(MC_ID AS TEXT) IN (${String(
                    CharArray(mcIDs.size - 1)
                ).replace(Char(0).toString(), "?, ") + "?"})", mcIDs.toTypedArray()
                )

                // Unlike the other methods, this callback is invoked without switching to
                // Dispatchers.Main.
                callback?.invoke()
            }
        }
    }

    override fun getInboxMessageContent(mcID: String, callback: ((String?) -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                val readableDatabase = it.readableDatabase

                val query = "SELECT * FROM inboxmessagecontent " +
                        "WHERE MC_ID = ? " +
                        "LIMIT 1"

                val cursor = readableDatabase.rawQuery(query, arrayOf(mcID))

                var result: String? = null

                if (cursor.moveToFirst()) {
                    val indexContent = cursor.getColumnIndex("INBOX_MESSAGE_CONTENT")

                    // LIMIT 1 means this loop reads at most one row; result stays null when no row
                    // matches.
                    do {
                        result = cursor.getString(indexContent)
                    } while (cursor.moveToNext())
                }

                // The cursor is closed before the switch to the main thread, so the callback only
                // ever receives the extracted string.
                cursor.close()

                withContext(Dispatchers.Main) {
                    callback?.invoke(result)
                }
            }
        }
    }

    override fun getInboxMessageContentCacheSize(callback: ((Int) -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                val readableDatabase = it.readableDatabase

                // SUM adds up the SIZE values written by insert, giving the total byte size of all
                // cached content.
                val query = "SELECT SUM(SIZE) as CACHE_SIZE FROM inboxmessagecontent"

                val cursor = readableDatabase.rawQuery(query, null)

                var cacheSize = 0

                if (cursor.moveToFirst()) {
                    val indexCacheSize = cursor.getColumnIndex("CACHE_SIZE")

                    cacheSize = cursor.getInt(indexCacheSize)
                }

                cursor.close()

                withContext(Dispatchers.Main) {
                    callback?.invoke(cacheSize)
                }
            }
        }
    }

    override fun getInboxMessageContentsMetadata(callback: ((List<InboxMessageContentMetadata>?) -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                val readableDatabase = it.readableDatabase

                // The filter excludes rows whose MC_ID holds the literal text null, and ASC
                // ordering lists the oldest stored rows first.
                val query = "SELECT MC_ID, SIZE FROM inboxmessagecontent WHERE MC_ID <> 'null'" +
                        "ORDER BY TIME_IN_MILLIS ASC"

                val cursor = readableDatabase.rawQuery(query, null)

                // With no matching rows the callback receives null, not an empty list.
                val results = if (cursor.moveToFirst()) {
                    val indexMCId = cursor.getColumnIndex("MC_ID")
                    val indexSize = cursor.getColumnIndex("SIZE")

                    val results = mutableListOf<InboxMessageContentMetadata>()

                    do {
                        val mcID = cursor.getString(indexMCId)
                        val size = cursor.getInt(indexSize)

                        results.add(InboxMessageContentMetadata(mcID, size))
                    } while (cursor.moveToNext())

                    results
                } else {
                    null
                }

                cursor.close()

                withContext(Dispatchers.Main) {
                    callback?.invoke(results)
                }
            }
        }
    }

    override fun insert(mcID: String, inboxMessageContent: String, callback: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                val bodyValues = ContentValues().apply {
                    put("MC_ID", mcID)
                    put("INBOX_MESSAGE_CONTENT", inboxMessageContent)
                    // This timestamp is what the metadata query orders by.
                    put("TIME_IN_MILLIS", TimeUtils.currentTime)
                    // The size is in bytes, not characters, so multi-byte text counts fully toward
                    // the cache size.
                    put("SIZE", inboxMessageContent.byteSize)
                }

                // With CONFLICT_REPLACE, a row that violates a unique or primary key constraint
                // replaces the existing row instead of failing.
                it.writableDatabase.insertWithOnConflict(
                    "inboxmessagecontent",
                    null,
                    bodyValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )

                withContext(Dispatchers.Main) {
                    callback?.invoke()
                }
            }
        }
    }
}
