/*
 * Keeps a table of MC_ID strings for in-app messages to delete, with operations to insert one,
 * read all, remove one and clear the table. Each operation runs its work inside doAsyncDbCall and
 * skips the database when dataBase is null. Reading and clearing report back through optional
 * callbacks on the main dispatcher.
 */
package com.pritevan.storage.db.dao.inappmessage.inappmessagetodelete

import android.content.ContentValues
import com.pritevan.storage.db.dao.BaseDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InAppMessageToDeleteDBHelper :
    BaseDBHelper(), InAppMessageToDeleteDao {

    override fun insert(mcID: String) {
        doAsyncDbCall {
            dataBase?.let {
                val cv = ContentValues()
                with(cv) {
                    put("MC_ID", mcID)
                }
                it.writableDatabase.insert("inappmessagetodelete", null, cv)
            }
        }
    }

    /**
     * If dataBase is null, the callback is never invoked, so a caller waiting on it gets no reply.
     */
    override fun getInAppMessagesToDelete(callback: ((List<String>) -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                val cursor =
                    it.readableDatabase.rawQuery(
                        "SELECT * FROM inappmessagetodelete",
                        null
                    )

                val idList = mutableListOf<String>()

                // An empty table makes moveToFirst return false, so the callback receives an empty
                // list.
                if (cursor.moveToFirst()) {
                    val mcIDid = cursor.getColumnIndex("MC_ID")

                    do {
                        val mcID = cursor.getString(mcIDid)
                        idList.add(mcID)
                    } while (cursor.moveToNext())
                }

                // The list is delivered on the main dispatcher before the cursor is closed below.
                withContext(Dispatchers.Main) {
                    callback?.invoke(idList)
                }

                cursor.close()
            }
        }
    }

    override fun removeInAppMessageToDelete(mcID: String) {
        doAsyncDbCall {
            // Removes every row whose MC_ID equals mcID, so if the same id was inserted twice,
            // both rows go.
            dataBase?.writableDatabase?.delete(
                "inappmessagetodelete",
                "MC_ID =?", arrayOf(mcID)
            )
        }
    }

    override fun clear(callback: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.writableDatabase?.delete(
                "inappmessagetodelete",
                null, null
            )

            // The callback runs even when dataBase was null and nothing was deleted.
            withContext(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

}
