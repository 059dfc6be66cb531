/*
 * Sends user contact data and app tracking events to the CordialApi SDK through one lazily created
 * client held by a singleton. The contact calls set or clear the current contact and upsert its
 * attributes. Each track method builds a map of string or JSON array properties and passes it to
 * sendEvent. All events except custom ones are tagged with app=Android and a pagetype. Null fields
 * from the category, product and search models are sent as empty strings, except currency, which
 * falls back to USD.
 */
package com.obreria.android.analytics

import android.location.Location

import com.pritevan.api.CordialApi
import com.pritevan.feature.sendevent.model.property.PropertyValue
import com.pritevan.feature.upsertcontact.model.attributes.GeoValue
import com.pritevan.feature.upsertcontact.model.attributes.NumericValue
import com.pritevan.feature.upsertcontact.model.attributes.StringValue
import com.obreria.android.local.models.SearchRequest
import com.obreria.android.local.models.SearchResult
import com.obreria.android.rest.models.OCAPI.Category
import com.obreria.android.rest.models.OCAPI.Product
import com.obreria.android.rest.models.User

import io.constructor.data.model.common.Result

import java.util.TimeZone

import org.json.JSONArray

object CordialAnalytics {

    /**
     * Property keys used by the track methods. app and pagetype go on every built-in event; the
     * other keys go only on the events that carry them.
     */
    private const val PARAM_APP = "app"
    private const val PARAM_TYPE = "pagetype"
    private const val PARAM_NAME = "name"
    private const val PARAM_ID = "id"
    private const val PARAM_CATEGORY = "category"
    private const val PARAM_BRAND = "brand"
    private const val PARAM_PRODUCT_ID = "productID"
    private const val PARAM_PRODUCT_IDS = "productIDs"
    private const val PARAM_SEARCH_KEYS = "search_keywords"
    private const val PARAM_VARIANT = "variant"
    private const val PARAM_PRICE = "price"
    private const val PARAM_SALE_PRICE = "sale_price"
    private const val PARAM_CURRENCY = "currency"
    private const val PARAM_IN_STOCK = "inStock"

    /**
     * Fixed property values. Stock state is sent as one of two text labels rather than as a
     * boolean.
     */
    private const val VALUE_ANDROID = "Android"
    private const val VALUE_PRODUCT = "product"
    private const val VALUE_CATEGORY = "category"
    private const val VALUE_SEARCH_RESULTS = "search_results"
    private const val VALUE_DEFAULT_CURRENCY = "USD"
    private const val VALUE_IN_STOCK = "In Stock"
    private const val VALUE_OUT_STOCK = "Out of Stock"

    /**
     * Built the first time any method needs it, using Kotlin's default synchronized lazy, so all
     * calls share the one client.
     */
    private val cordialApi: CordialApi by lazy {
        CordialApi()
    }

    fun associateContact(user: User, subscribed: Boolean) {
        // The name joins first and last with a comma, so "Ada" and "Lee" become "Ada, Lee". The
        // timezone is the device's default zone id.
        val values = mapOf(
            "name" to StringValue(user.firstName + ", " + user.lastName),
            "id" to NumericValue(user.id),
            "location" to GeoValue().apply {
                timezone = TimeZone.getDefault().id
            }
        )
        // When not subscribed, no subscribeStatus attribute is sent at all, rather than an
        // unsubscribed value.
        val supportValues = if (subscribed) {
            mapOf("channels.email.subscribeStatus" to StringValue("subscribed"))
        } else {
            emptyMap()
        }
        // The two maps share no keys, so the sum holds three or four attributes.
        val attrsToUpsert = values + supportValues
        // The contact key is the email with an "email:" prefix, and it is set before the upsert is
        // issued.
        cordialApi.setContact("email:${user.email}")
        cordialApi.upsertContact(attrsToUpsert)
    }

    fun disassociateContact() {
        cordialApi.unsetContact()
    }

    fun updateLocation(location: Location) {
        // Longitude is passed before latitude.
        cordialApi.setLongLat(location.longitude, location.latitude)
    }

    fun trackPageBrowse(
        pageName: String
    ) {
        val event = "page_browsed"
        // The caller's pageName becomes the pagetype as given.
        val params = mapOf(
            PARAM_APP to PropertyValue.StringProperty(VALUE_ANDROID),
            PARAM_TYPE to PropertyValue.StringProperty(pageName)
        )
        cordialApi.sendEvent(event, params)
    }

    fun trackCategoryBrowse(
        category: Category
    ) {
        val event = "category_browsed"
        // Here category carries the category name. trackProductBrowse puts the primary category id
        // under the same key.
        val params = mapOf(
            PARAM_APP to PropertyValue.StringProperty(VALUE_ANDROID),
            PARAM_TYPE to PropertyValue.StringProperty(VALUE_CATEGORY),
            PARAM_CATEGORY to PropertyValue.StringProperty(category.name.orEmpty())
        )
        cordialApi.sendEvent(event, params)
    }

    fun trackProductBrowse(
        product: Product
    ) {
        val event = "product_browsed"
        // A null field becomes an empty string, except currency, which becomes USD. Prices go as
        // the regular and promo price strings. Variant is the productId of the first variant only,
        // and is empty when there are none.
        val params = mapOf(
            PARAM_APP to PropertyValue.StringProperty(VALUE_ANDROID),
            PARAM_TYPE to PropertyValue.StringProperty(VALUE_PRODUCT),
            PARAM_CATEGORY to PropertyValue.StringProperty(product.primaryCategoryId.orEmpty()),
            PARAM_NAME to PropertyValue.StringProperty(product.name.orEmpty()),
            PARAM_BRAND to PropertyValue.StringProperty(product.brand.orEmpty()),
            PARAM_PRODUCT_ID to PropertyValue.StringProperty(product.id.orEmpty()),
            PARAM_PRICE to PropertyValue.StringProperty(product.getcRegPrice().orEmpty()),
            PARAM_SALE_PRICE to PropertyValue.StringProperty(product.getcPromoPrice().orEmpty()),
            PARAM_VARIANT to PropertyValue.StringProperty(
                product
                    .variants
                    ?.firstOrNull()
                    ?.productId
                    .orEmpty()
            ),
            PARAM_CURRENCY to PropertyValue.StringProperty(
                product.currency
                    ?: VALUE_DEFAULT_CURRENCY
            ),
            PARAM_IN_STOCK to PropertyValue.StringProperty(
                if (product.isInStock) VALUE_IN_STOCK else VALUE_OUT_STOCK
            )
        )
        cordialApi.sendEvent(event, params)
    }

    fun trackSearchResults(searchRequest: SearchRequest, searchResult: SearchResult) {
        val event = "search"
        // Product ids come only from entries that are Result instances and have a non-null id. For
        // example, a list of a Result with id "a", an entry of another type and a Result with a
        // null id gives ["a"]. A null list gives an empty array.
        val params = mapOf(
            PARAM_APP to PropertyValue.StringProperty(VALUE_ANDROID),
            PARAM_TYPE to PropertyValue.StringProperty(VALUE_SEARCH_RESULTS),
            PARAM_SEARCH_KEYS to PropertyValue.StringProperty(searchRequest.searchTerm.orEmpty()),
            PARAM_PRODUCT_IDS to PropertyValue.JSONArrayProperty(
                JSONArray(
                    searchResult.resultList
                        ?.filterIsInstance<Result>()
                        ?.mapNotNull { it.data.id }
                        ?: emptyList<String>()
                )
            )
        )
        cordialApi.sendEvent(event, params)
    }

    fun trackCustomEvent(
        event: String,
        properties: Map<String, PropertyValue>
    ) {
        // Passes the caller's properties unchanged, so no app or pagetype keys are added.
        cordialApi.sendEvent(event, properties)
    }
}
