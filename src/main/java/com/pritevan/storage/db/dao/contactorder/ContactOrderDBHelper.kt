/*
 * Persists contact orders and their cart items in two SQLite tables and reads them back as
 * ContactOrderRequest objects. insert writes one contactcartorder row plus one
 * contactordercartitems row per item, linking them by ORDER_ID. getAllContactOrders joins the two
 * tables and folds the resulting rows, one per item, back into orders with item lists. clear
 * empties both tables. Each method runs its database work inside doAsyncDbCall and does nothing
 * when getDataBase() returns null, in which case no callback or listener is invoked.
 */
package com.pritevan.storage.db.dao.contactorder

import android.content.ContentValues
import com.pritevan.feature.sendcontactorder.model.Address
import com.pritevan.feature.sendcontactorder.model.ContactOrderRequest
import com.pritevan.feature.sendcontactorder.model.Order
import com.pritevan.feature.upsertcontactcart.model.CartItem
import com.pritevan.storage.db.dao.BaseDBHelper
import com.pritevan.storage.db.dao.contactcart.ContactCartDBUtils
import com.pritevan.util.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implements ContactOrderDao on top of the database access and async runner inherited from
 * BaseDBHelper.
 */
internal class ContactOrderDBHelper : BaseDBHelper(), ContactOrderDao {
    companion object {
        /**
         * The join repeats every order column on each of its item rows, and ORDER BY _id returns
         * orders in insertion order. The order's PROPERTIES is aliased to orderProperties so it
         * stays apart from the item column of the same name. An order with no rows in
         * contactordercartitems is not returned, because the join is INNER.
         */
        private const val ORDER_QUERY = "SELECT contactcartorder._id, MC_ID, MC_TAP_TIME," +
                "contactcartorder.ORDER_ID, STATUS, STORE_ID," +
                "CUSTOMER_ID, PURCHASE_DATE, SHIPPING_NAME," +
                "SHIPPING_ADDRESS, SHIPPING_CITY, SHIPPING_STATE," +
                "SHIPPING_POSTAL_CODE, SHIPPING_COUNTRY, BILLING_NAME," +
                "BILLING_ADDRESS, BILLING_CITY, BILLING_STATE," +
                "BILLING_POSTAL_CODE, BILLING_COUNTRY, TAX," +
                "SHIPPING_AND_HANDLING, contactcartorder.PROPERTIES as orderProperties, PRODUCT_ID," +
                "NAME, SKU, CATEGORY," +
                "URL, DESCRIPTION, QTY," +
                "ITEM_PRICE, SALE_PRICE, TIMESTAMP," +
                "ATTR, IMAGES, contactordercartitems.PROPERTIES," +
                "contactordercartitems.ORDER_ID FROM contactcartorder" +
                " INNER JOIN contactordercartitems ON " +
                "contactcartorder.ORDER_ID" +
                " = contactordercartitems.ORDER_ID" +
                " ORDER BY contactcartorder._id ASC"
    }

    /**
     * Flattens the order and its two addresses into one row, then writes one row per cart item
     * tagged with the same ORDER_ID so that ORDER_QUERY can join them later.
     */
    override fun insert(
        contactOrderRequest: ContactOrderRequest,
        callback: (() -> Unit)?,
    ) {
        doAsyncDbCall {
            getDataBase()?.apply {
                val contentValues = ContentValues()
                val order = contactOrderRequest.order
                // MC_ID and MC_TAP_TIME, like TAX, SHIPPING_AND_HANDLING and PROPERTIES below, are
                // put only when non-null; otherwise the column is left out of the insert entirely.
                contactOrderRequest.mcID?.let {
                    contentValues.put("MC_ID", it)
                }
                contactOrderRequest.mcTapTime?.let {
                    contentValues.put("MC_TAP_TIME", it)
                }
                contentValues.put("ORDER_ID", order.orderId)
                contentValues.put("STATUS", order.status)
                contentValues.put("STORE_ID", order.storeId)
                contentValues.put("CUSTOMER_ID", order.customerId)
                contentValues.put("PURCHASE_DATE", order.purchaseDate)
                contentValues.put("SHIPPING_NAME", order.shippingAddress.name)
                contentValues.put("SHIPPING_ADDRESS", order.shippingAddress.address)
                contentValues.put("SHIPPING_CITY", order.shippingAddress.city)
                contentValues.put("SHIPPING_STATE", order.shippingAddress.state)
                contentValues.put("SHIPPING_POSTAL_CODE", order.shippingAddress.postalCode)
                contentValues.put("SHIPPING_COUNTRY", order.shippingAddress.country)
                contentValues.put("BILLING_NAME", order.billingAddress.name)
                contentValues.put("BILLING_ADDRESS", order.billingAddress.address)
                contentValues.put("BILLING_CITY", order.billingAddress.city)
                contentValues.put("BILLING_STATE", order.billingAddress.state)
                contentValues.put("BILLING_POSTAL_CODE", order.billingAddress.postalCode)
                contentValues.put("BILLING_COUNTRY", order.billingAddress.country)
                // Both amounts are stored as doubles, which getAllContactOrders reads back with
                // getDouble.
                order.tax?.let { contentValues.put("TAX", it.toDouble()) }
                order.shippingAndHandling?.let {
                    contentValues.put(
                        "SHIPPING_AND_HANDLING", it.toDouble()
                    )
                }
                // Properties are stored as a JSON string; getAllContactOrders parses them back
                // with JsonUtils.getPropertyMapFromJson.
                order.properties?.let {
                    contentValues.put("PROPERTIES", JsonUtils.getJsonFromPropertyValueMap(it).toString())
                }
                // The order row and the item rows are separate insert calls with no surrounding
                // transaction in this method.
                writableDatabase.insert("contactcartorder", null, contentValues)
                order.items.forEach { cartItem ->
                    val contentListValues = ContactCartDBUtils.getContactCartValues(cartItem)
                    // The item columns come from ContactCartDBUtils, and ORDER_ID is added here as
                    // the join key. For example, order "A" with two items produces one
                    // contactcartorder row and two contactordercartitems rows, each with ORDER_ID
                    // "A".
                    contentListValues.put("ORDER_ID", order.orderId)
                    writableDatabase.insert("contactordercartitems", null, contentListValues)
                }
                // Runs on whatever context doAsyncDbCall provides, without the switch to Main that
                // clear performs.
                callback?.let { it() }
            }
        }
    }

    /**
     * Deletes every row from both tables, since a null where clause matches all rows, and then
     * notifies the caller on the main thread.
     */
    override fun clear(callback: (() -> Unit)?) {
        doAsyncDbCall {
            getDataBase()?.apply {
                writableDatabase.delete(
                    "contactcartorder", null, null
                )
                writableDatabase.delete(
                    "contactordercartitems", null, null
                )
                // withContext suspends until the callback has returned, so the callback sees both
                // tables already emptied.
                withContext(Dispatchers.Main) {
                    callback?.invoke()
                }
            }
        }
    }

    /**
     * Rebuilds the stored orders from the joined rows and delivers the full list to the listener
     * on the main thread. An empty table yields an empty list.
     */
    override fun getAllContactOrders(onCashedContactOrdersListener: (List<ContactOrderRequest>) -> Unit) {
        doAsyncDbCall {
            getDataBase()?.apply {
                // Each order appears once per cart item, so order "A" with two items yields two
                // rows that carry identical order columns.
                val query = readableDatabase.rawQuery(ORDER_QUERY, null)
                var newContactOrderRequest: ContactOrderRequest
                val result = mutableListOf<ContactOrderRequest>()
                // moveToFirst returns false on an empty result, which skips straight to delivering
                // the empty list.
                if (query.moveToFirst()) {
                    val mcIDIndex = query.getColumnIndex("MC_ID")
                    val mcTapTimeIndex = query.getColumnIndex("MC_TAP_TIME")
                    // ORDER_ID is selected from both tables. The join condition makes the two
                    // values equal, so whichever column this index resolves to holds the same id.
                    val orderIdIndex = query.getColumnIndex("ORDER_ID")
                    val statusIndex = query.getColumnIndex("STATUS")
                    val storeIdIndex = query.getColumnIndex("STORE_ID")
                    val customerIdIndex = query.getColumnIndex("CUSTOMER_ID")
                    val purchaseDateIndex = query.getColumnIndex("PURCHASE_DATE")
                    val shippingNameIndex = query.getColumnIndex("SHIPPING_NAME")
                    val shippingAddressIndex = query.getColumnIndex("SHIPPING_ADDRESS")
                    val shippingCityIndex = query.getColumnIndex("SHIPPING_CITY")
                    val shippingStateIndex = query.getColumnIndex("SHIPPING_STATE")
                    val shippingPostalCodeIndex = query.getColumnIndex("SHIPPING_POSTAL_CODE")
                    val shippingCountryIndex = query.getColumnIndex("SHIPPING_COUNTRY")
                    val billingNameIndex = query.getColumnIndex("BILLING_NAME")
                    val billingAddressIndex = query.getColumnIndex("BILLING_ADDRESS")
                    val billingCityIndex = query.getColumnIndex("BILLING_CITY")
                    val billingStateIndex = query.getColumnIndex("BILLING_STATE")
                    val billingPostalCodeIndex = query.getColumnIndex("BILLING_POSTAL_CODE")
                    val billingCountryIndex = query.getColumnIndex("BILLING_COUNTRY")
                    val taxIndex = query.getColumnIndex("TAX")
                    val shippingAndHandlingIndex = query.getColumnIndex("SHIPPING_AND_HANDLING")
                    // The alias from ORDER_QUERY is used here so the order's properties are read
                    // rather than the item's.
                    val propertiesIndex = query.getColumnIndex("orderProperties")
                    do {
                        // A row of an order already read only adds its cart item to that order
                        var isExist = false
                        result.forEach {
                            if (it.order.orderId == query.getString(orderIdIndex)) {
                                it.order.let { order ->
                                    order.items = order.items.toMutableList().apply {
                                        add(ContactCartDBUtils.getCartItemFromCursor(query))
                                    }
                                    isExist = true
                                }
                            } else {
                                isExist = false
                            }
                        }
                        // For a row whose order is not yet in result, builds the whole request
                        // from this row. For order "A" with two items, the first row creates the
                        // request with one item and the second row appends to it.
                        if (!isExist) {
                            val orderId = query.getString(orderIdIndex)
                            val status = query.getString(statusIndex)
                            val storeId = query.getString(storeIdIndex)
                            val customerId = query.getString(customerIdIndex)
                            val shippingAddress = Address(
                                name = query.getString(shippingNameIndex),
                                address = query.getString(shippingAddressIndex),
                                city = query.getString(shippingCityIndex),
                                state = query.getString(shippingStateIndex),
                                postalCode = query.getString(shippingPostalCodeIndex),
                                country = query.getString(shippingCountryIndex)
                            )
                            val billingAddress = Address(
                                name = query.getString(billingNameIndex),
                                address = query.getString(billingAddressIndex),
                                city = query.getString(billingCityIndex),
                                state = query.getString(billingStateIndex),
                                postalCode = query.getString(billingPostalCodeIndex),
                                country = query.getString(billingCountryIndex)
                            )
                            // The same cursor row supplies both the order columns and its first
                            // cart item.
                            val cartItem = ContactCartDBUtils.getCartItemFromCursor(query)
                            val items = mutableListOf<CartItem>().apply { add(cartItem) }
                            // Reverses the JSON encoding done in insert.
                            val property = JsonUtils.getPropertyMapFromJson(query.getString(propertiesIndex))
                            val taxVal = query.getDouble(taxIndex)
                            val shValue = query.getDouble(shippingAndHandlingIndex)
                            newContactOrderRequest = ContactOrderRequest(
                                "",
                                "",
                                mcID = query.getString(mcIDIndex),
                                mcTapTime = query.getString(mcTapTimeIndex),
                                order = Order(
                                    orderId = orderId,
                                    status = status,
                                    storeId = storeId,
                                    customerId = customerId,
                                    shippingAddress = shippingAddress,
                                    billingAddress = billingAddress,
                                    items = items
                                ).withTax(taxVal).withShippingAndHandling(shValue)
                                    .withProperties(property).apply {
                                        // purchaseDate is not a constructor argument here, so it
                                        // is assigned on the built Order after the with* calls.
                                        purchaseDate = query.getString(purchaseDateIndex)
                                    }
                            )
                            result += newContactOrderRequest
                        }
                    } while (query.moveToNext())
                }
                // The listener receives result on the main thread. withContext returns only after
                // the listener finishes.
                withContext(Dispatchers.Main) {
                    onCashedContactOrdersListener(result)
                }
                // The cursor is closed only after the listener has run, so it stays open while the
                // listener executes.
                query.close()
            }
        }
    }
}
