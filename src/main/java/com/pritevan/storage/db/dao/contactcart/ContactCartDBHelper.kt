/*
 * Stores contact cart items in the contactcartitems table, reads them back and clears them,
 * running each database call inside doAsyncDbCall from BaseDBHelper. insert writes one row per
 * cart item, getAllCartItems rebuilds a CartItem from every row, and clear deletes all rows; reads
 * and clears call their listener on the main dispatcher.
 */
package com.pritevan.storage.db.dao.contactcart

import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.feature.upsertcontactcart.model.UpsertContactCartRequest
import com.pritevan.storage.db.dao.BaseDBHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContactCartDBHelper : BaseDBHelper(), ContactCartDao {

    /**
     * Each item is a separate insert, so three items add three rows. With an empty list the loop
     * never runs and the listener is never called; if getDataBase() returns null the inserts are
     * skipped, but the listener still fires at the last index.
     */
    override fun insert(contactCartRequest: UpsertContactCartRequest, onSaveRequestListener: (() -> Unit)?) {
        doAsyncDbCall {
            for((index,cartItem) in contactCartRequest.cartItems.withIndex()) {
                getDataBase()?.writableDatabase?.insert(
                    "contactcartitems",
                    null, ContactCartDBUtils.getContactCartValues(cartItem)
                )
                // Notify once the last item has been stored
                if(index == contactCartRequest.cartItems.size-1) { onSaveRequestListener?.invoke() }
            }
        }
    }

    override fun getAllCartItems(onCashedCartItemsListener: (MutableList<CartItem>) -> Unit) {
        doAsyncDbCall {
            getDataBase()?.let { savedCordialSdkDBHelper ->
                val cursor = savedCordialSdkDBHelper.readableDatabase.query(
                    "contactcartitems",
                    arrayOf(
                        "PRODUCT_ID", "NAME", "SKU", "CATEGORY",
                        "URL", "DESCRIPTION", "QTY", "ITEM_PRICE", "SALE_PRICE",
                        "TIMESTAMP", "ATTR", "IMAGES", "PROPERTIES"
                    ), null, null, null, null, null
                )

                val cartItemsList = mutableListOf<CartItem>()
                if (cursor.moveToFirst()) {
                    do {
                        cartItemsList.add(ContactCartDBUtils.getCartItemFromCursor(cursor))
                    } while (cursor.moveToNext())
                }
                // withContext suspends until the listener returns, so the cursor is closed only
                // after the list has been handed over; a null database skips both the query and
                // the callback.
                withContext(Dispatchers.Main) {  onCashedCartItemsListener.invoke(cartItemsList) }
                cursor.close()
            }
        }
    }

    override fun clear(onClearListener: (() -> Unit)?) {
        doAsyncDbCall {
             getDataBase()?.writableDatabase?.delete("contactcartitems", null, null)
            withContext(Dispatchers.Main) {  onClearListener?.invoke() }
        }
    }

}
