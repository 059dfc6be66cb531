/*
 * Caches contact upsert requests in the SQLite table setcontact and reads the newest one back.
 * Every operation runs inside doAsyncDbCall and leaves the table alone when dataBase is null.
 * insert writes one row per request, clear empties the table, and getSetContacts rebuilds a
 * request from the most recently inserted row and delivers it on the main dispatcher.
 */
package com.pritevan.storage.db.dao.setcontact

import android.content.ContentValues
import com.pritevan.api.CordialApiConfiguration
import com.pritevan.feature.upsertcontact.model.NotificationStatus
import com.pritevan.feature.upsertcontact.model.SubscribeStatus
import com.pritevan.feature.upsertcontact.model.UpsertContactRequest
import com.pritevan.storage.db.dao.BaseDBHelper
import com.pritevan.storage.preferences.PreferenceKeys
import com.pritevan.storage.preferences.Preferences
import com.pritevan.util.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 * Helper db class
 */

class SetContactDBHelper : BaseDBHelper(), SetContactDao {

    /**
     * Optional fields are left out of the ContentValues, so their columns stay NULL, and
     * attributes are stored as a JSON string. onInserted fires only when dataBase exists, right
     * after the insert, without switching dispatchers.
     */
    override fun insert(upsertContactRequest: UpsertContactRequest, onInserted: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                val contentValues = ContentValues()
                contentValues.put("PRIMARY_KEY", upsertContactRequest.primaryKey)
                upsertContactRequest.token?.let { token ->
                    contentValues.put("TOKEN", token)
                }
                upsertContactRequest.attributes?.let { attributes ->
                    contentValues.put(
                        "ATTR",
                        JsonUtils.getJsonFromAttributeValueMap(attributes).toString()
                    )
                }
                upsertContactRequest.subscribeStatus?.let { subscribeStatus ->
                    contentValues.put("SUBSCRIBE_STATUS", subscribeStatus.status)
                }

                it.writableDatabase.insert("setcontact", null, contentValues)

                onInserted?.invoke()
            }
        }
    }

    override fun clear(onCleared: (() -> Unit)?) {
        doAsyncDbCall {
            dataBase?.let {
                it.writableDatabase?.delete("setcontact", null, null)
            }
            // Unlike insert, this callback runs even when dataBase is null, so the caller is
            // notified even when no table was touched.
            onCleared?.invoke()
        }
    }

    /**
     * The query takes only the row with the highest _id, so the list has at most one element. It
     * is empty for an empty table and otherwise holds the last insert.
     */
    override fun getSetContacts(onCachedSetContactListener: (List<UpsertContactRequest>) -> Unit) {
        doAsyncDbCall {
            dataBase?.let {
                val cursor = it.readableDatabase
                    .rawQuery("SELECT * FROM setcontact ORDER BY _id DESC LIMIT 1", null)

                val setContactList = mutableListOf<UpsertContactRequest>()

                if (cursor.moveToFirst()) {
                    val primaryKeyIndex =
                        cursor.getColumnIndex("PRIMARY_KEY")
                    val tokenIndex = cursor.getColumnIndex("TOKEN")
                    val attrIndex = cursor.getColumnIndex("ATTR")
                    val subscribeStatusIndex = cursor.getColumnIndex("SUBSCRIBE_STATUS")

                    do {
                        // Notification status is not stored in the table. It is read from
                        // preferences for each row, so the result reflects the current preference
                        // value, not the value at insert time.
                        val notificationStatus = NotificationStatus.findKey(Preferences(CordialApiConfiguration.instance.context).getString(
                            PreferenceKeys.NOTIFICATION_STATUS))
                        var subscribeStatus: SubscribeStatus? = null
                        // SUBSCRIBE_STATUS is NULL when the request was inserted without one, and
                        // then subscribeStatus stays null instead of being looked up.
                        if(cursor.getString(subscribeStatusIndex) != null) {
                            subscribeStatus = SubscribeStatus.findKey(cursor.getString(subscribeStatusIndex))
                        }
                        val setContactRequest = UpsertContactRequest(
                            primaryKey = cursor.getString(primaryKeyIndex),
                            token = cursor.getString(tokenIndex),
                            subscribeStatus = subscribeStatus,
                            notificationStatus = notificationStatus,
                            attributes = JsonUtils.getAttributeValueMapFromJson(cursor.getString(attrIndex)),
                        )

                        setContactList.add(setContactRequest)
                    } while (cursor.moveToNext())
                }

                cursor.close()

                // withContext needs a coroutine, so the doAsyncDbCall block runs as a suspending
                // one. The listener is invoked on the main thread, and it is never called when
                // dataBase is null.
                withContext(Dispatchers.Main) {
                    onCachedSetContactListener(setContactList)
                }
            }
        }
    }
}
