/*
 * Keeps a contact's primary key in the contactlogout table, reads it back as an
 * UnsetContactRequest and clears the table, with each call wrapped in doAsyncDbCall. The read and
 * clear results reach their listeners on the main dispatcher, while insert calls its listener
 * directly after the write, without switching to Dispatchers.Main.
 */
package com.pritevan.storage.db.dao.contactlogout

import android.content.ContentValues

import com.pritevan.feature.unsetcontact.model.UnsetContactRequest
import com.pritevan.storage.db.dao.BaseDBHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UnsetContactDBHelper : BaseDBHelper(), UnsetContactDao {

    /**
     * The listener receives null when the table has no rows; if getDataBase() returns null, no
     * query runs and the listener is never called.
     */
    override fun getContactLogout(onCachedContactLogoutListener: (UnsetContactRequest?) -> Unit) {
        doAsyncDbCall {
            getDataBase()?.let { savedCordialSdkDBHelper ->
                val cursor = savedCordialSdkDBHelper.readableDatabase.query(
                    "contactlogout",
                    arrayOf("PRIMARY_KEY"), null, null, null, null, null
                )
                var unsetContactRequest: UnsetContactRequest? = null
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex("PRIMARY_KEY")
                    // Only the key of the last row is kept
                    do {
                        unsetContactRequest = UnsetContactRequest("", cursor.getString(columnIndex))
                    } while (cursor.moveToNext())
                }
                withContext(Dispatchers.Main) {
                    onCachedContactLogoutListener.invoke(unsetContactRequest)
                }
                cursor.close()
            }
        }
    }

    /**
     * Every call adds another row instead of replacing one, and getContactLogout then returns only
     * the key of the last row the cursor yields.
     */
    override fun insert(unsetContactRequest: UnsetContactRequest, onSaveRequestListener: (() -> Unit)?) {
        doAsyncDbCall {
            getDataBase()?.let {
                val values = ContentValues()
                values.put("PRIMARY_KEY", unsetContactRequest.primaryKey)
                it.writableDatabase.insert("contactlogout", null, values)
                onSaveRequestListener?.invoke()
            }
        }
    }

    /**
     * Deletes every row, so a following getContactLogout reports null.
     */
    override fun clear(onClearListener: (() -> Unit)?) {
        doAsyncDbCall {
            getDataBase()?.writableDatabase?.delete("contactlogout", null, null)
            withContext(Dispatchers.Main) { onClearListener?.invoke() }
        }
    }
}
