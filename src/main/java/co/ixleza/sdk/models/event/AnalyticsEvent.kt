/*
 * Defines every event the SDK sends as a closed set of subclasses. Each supplies an id, a flat
 * string-to-string attribute map and a test-mode flag through AttributeSource. Most events build a
 * fresh map from their fields on each read. Rental events merge several RentalTrackingParams maps
 * in a fixed order, so later maps win on duplicate keys, while the push events and CustomEvent
 * hand back a stored map. buildContextMap turns device and app context into the attributes shared
 * by the two visit events, and all values are strings, so numbers and flags are converted with
 * toString or literal text.
 */
package co.ixleza.sdk.models.event

import co.ixleza.sdk.AttributeSource
import co.ixleza.sdk.ContextInfo
import co.ixleza.sdk.MetricsReport
import co.ixleza.sdk.Order
import co.ixleza.sdk.ProductCategory
import co.ixleza.sdk.RentalTrackingParams
import co.ixleza.sdk.TextBuilder
import co.ixleza.sdk.rental.addToCart.CarRentalAddToCart
import co.ixleza.sdk.rental.addToCart.HotelRentalAddToCart
import co.ixleza.sdk.rental.base.AccountType
import co.ixleza.sdk.rental.progress.CarRentalProgress
import co.ixleza.sdk.rental.progress.HotelRentalProgress

/**
 * Several subclasses share an id, such as "add to cart", "view progress" and "heartbeat", and
 * differ only in their attribute keys.
 */
sealed class AnalyticsEvent : AttributeSource {

    data class CustomEvent(
        val eventName: String,
        val extraData: HashMap<String, String>
    ) : AnalyticsEvent() {
        /**
         * The caller's name is used verbatim as the id, so two custom events with the same name
         * differ only in extraData.
         */
        override fun getId(): String = eventName

        /**
         * Returns the caller's map itself, not a copy, so changes the caller makes after creating
         * the event show up in attributes and vice versa.
         */
        override fun getAttributes(): HashMap<String, String> = extraData

        override fun isTestMode(): Boolean = false
    }

    /**
     * VisitEvent and AppVisitEvent build identical attributes from buildContextMap and differ only
     * in id.
     */
    data class VisitEvent(val contextInfo: ContextInfo) : AnalyticsEvent() {
        override fun getId(): String = "visit"

        /**
         * Rebuilt from contextInfo on every read, so each call returns a new map.
         */
        override fun getAttributes(): HashMap<String, String> = buildContextMap(contextInfo)

        override fun isTestMode(): Boolean = true
    }

    data class AppVisitEvent(val contextInfo: ContextInfo) : AnalyticsEvent() {
        override fun getId(): String = "app_visit"

        override fun getAttributes(): HashMap<String, String> = buildContextMap(contextInfo)

        override fun isTestMode(): Boolean = true
    }

    // User Events
    /**
     * @param email the email of the user
     * @param asHash indicates that the email property should be stored as a hashed string
     */
    internal data class UserEvent(
        val email: String,
        val asHash: Boolean,
        val optOut: Boolean = false,
        val phone: String? = null,
        val accountType: AccountType? = null,
        val affiliateCode: String? = null
    ) : AnalyticsEvent() {
        /**
         * Opted-in and opted-out users share this id; the "user:origin" value tells them apart.
         */
        override fun getId(): String = "user"

        override fun getAttributes(): HashMap<String, String> {
                // The hashed flag picks both key names, so a hashed email and hashed phone go
                // under "user:emailhash" and "phone_sha256"; the values themselves are passed
                // through unchanged and must already be hashed by the caller.
                val emailKey = if (asHash) "user:emailhash" else "user:email"
                val phoneKey = if (asHash) "phone_sha256" else "phone"
                // Reports "1" when the user opted out and "0" otherwise.
                val origin = if (optOut) "1" else "0"
                return hashMapOf(
                    emailKey to email,
                    "user:source" to "LoggedIn",
                    "user:origin" to origin
                ).apply {
                    // Null and empty phone or affiliate code are both skipped, so an empty string
                    // never reaches the payload.
                    if (!phone.isNullOrEmpty()) {
                        put(phoneKey, phone)
                    }
                    // Only added when both the account type and its identifier are non-null.
                    accountType?.identifier?.let { put("cart:accounttype", it) }
                    if (!affiliateCode.isNullOrEmpty()) {
                        put("cart:affiliatecd", affiliateCode)
                    }
                }
            }

        /**
         * Tied to the opt-out flag: an opted-out user event is not a test-mode event.
         */
        override fun isTestMode(): Boolean = !optOut
    }

    // EmptyCart
    internal object EmptyCartEvent : AnalyticsEvent() {
        /**
         * Singleton events carry no attributes, so the id alone is the whole payload.
         */
        override fun getId(): String = "empty_cart"

        override fun getAttributes(): HashMap<String, String> = hashMapOf()

        override fun isTestMode(): Boolean = false
    }

    //User Logged Out
    internal object LoggedOutEvent : AnalyticsEvent() {
        override fun getId(): String = "logged_out"

        override fun getAttributes(): HashMap<String, String> = hashMapOf()

        override fun isTestMode(): Boolean = true
    }

    // ViewCategory
    internal data class ViewCategoryEvent(
        val category: ProductCategory
    ) : AnalyticsEvent() {
        /**
         * The id is sent exactly as written, including its space.
         */
        override fun getId(): String = "view category"

        /**
         * Item ids are joined with ", ", e.g. ids 12 and 34 give "12, 34"; an empty list gives an
         * empty string.
         */
        override fun getAttributes(): HashMap<String, String> = hashMapOf(
                    "items:ids" to category.itemIds.joinToString(),
                    "page:title" to category.title,
                    "page:url" to category.url.toString()
            )

        override fun isTestMode(): Boolean = false
    }

    /**
     * The constructor stores progress and precomputes one tracking map for each part of it.
     */
    internal class HotelRentalProgressEvent(
        progress: HotelRentalProgress
    ) : AnalyticsEvent() {
        /**
         * Kept for buildRoomsParams, which reads roomsCount on every attributes call, whereas the
         * tracking maps are fixed.
         */
        private val progress: HotelRentalProgress = progress
        /**
         * These maps are computed once at construction from the progress object, so later changes
         * to it are not reflected in attributes. A fresh map is still built on each attributes
         * read, so callers cannot mutate these cached maps through it.
         */
        private val optionsParams = RentalTrackingParams().optionParams(progress.options)
        private val accountParams = RentalTrackingParams().accountParams(progress.account)
        private val requestParams = RentalTrackingParams().hotelRentalParams(progress.request)
        private val detailsParams = RentalTrackingParams().detailsParams(progress.details)
        /**
         * The booking map is built from details, account, request and room count together, not
         * from any single part.
         */
        private val roomsParams = RentalTrackingParams().hotelBookingParams(
                progress.details,
                progress.account,
                progress.request,
                progress.roomsCount
        )

        /**
         * Shares "view progress" with the car progress event; the attribute keys tell them apart.
         */
        override fun getId(): String = "view progress"

        /**
         * Maps are merged in this order with putAll, so on a duplicate key the later map wins:
         * roomsParams overrides detailsParams, which overrides requestParams, and so on.
         * "cart:hasconverted" and "traveler:rooms" from buildRoomsParams are the first entries and
         * can be replaced by any of the five maps.
         */
        override fun getAttributes(): HashMap<String, String> = buildRoomsParams().apply {
                putAll(optionsParams)
                putAll(accountParams)
                putAll(requestParams)
                putAll(detailsParams)
                putAll(roomsParams)
            }

        override fun isTestMode(): Boolean = false

        private fun buildRoomsParams(): HashMap<String, String> {
            // Progress events always start as not converted; the room count is added only when
            // known.
            return hashMapOf("cart:hasconverted" to "0").apply {
                // A null room count omits the key entirely rather than sending any text for it.
                progress.roomsCount?.let {
                    put("traveler:rooms", it.toString())
                }
            }
        }
    }

    /**
     * Mirrors the hotel progress event, with car request params and a one-way flag in place of the
     * room count.
     */
    internal class CarRentalProgressEvent(
            progress: CarRentalProgress
    ) : AnalyticsEvent() {
        /**
         * Kept for buildOneWayParams, which reads isRentalOneWay on every attributes call.
         */
        val progress: CarRentalProgress = progress
        private val optionsParams = RentalTrackingParams().optionParams(progress.options)
        private val accountParams = RentalTrackingParams().accountParams(progress.account)
        private val requestParams = RentalTrackingParams().carRentalParams(progress.request)
        private val detailsParams = RentalTrackingParams().detailsParams(progress.details)
        /**
         * Receives the one-way flag along with details, account and request, so the booking map is
         * built from all four.
         */
        private val rentalParams = RentalTrackingParams().carRentalBookingParams(
                progress.isRentalOneWay,
                progress.details,
                progress.account,
                progress.request
        )

        override fun getId(): String = "view progress"

        /**
         * Same merge order as the hotel event: rentalParams is applied last and can override
         * "cart:rental_oneway" or "cart:hasconverted" from buildOneWayParams.
         */
        override fun getAttributes(): HashMap<String, String> = buildOneWayParams().apply {
                putAll(optionsParams)
                putAll(accountParams)
                putAll(requestParams)
                putAll(detailsParams)
                putAll(rentalParams)
            }

        override fun isTestMode(): Boolean = false

        private fun buildOneWayParams(): HashMap<String, String> {
            // The Boolean is written as the literal strings "true"/"false", since every attribute
            // value is a String.
            return hashMapOf(
                    "cart:rental_oneway" to if (progress.isRentalOneWay) "true" else "false"
            ).apply {
                // After this put the starting map always holds exactly two keys, both of which the
                // merged maps can replace.
                put("cart:hasconverted", "0")
            }
        }
    }

    /**
     * Built like the car progress event, except that the options map comes from the single
     * selected option and the id is "add to cart".
     */
    internal class CarRentalAddToCartEvent(
            rental: CarRentalAddToCart
    ) : AnalyticsEvent() {
        val rental: CarRentalAddToCart = rental
        /**
         * The single selected option is wrapped in a list so the same optionParams used for
         * progress events can serialise it.
         */
        private val selectedOptionParams = RentalTrackingParams().optionParams(
                listOf(rental.selectedOption)
        )
        private val accountParams = RentalTrackingParams().accountParams(rental.account)
        private val requestParams = RentalTrackingParams().carRentalParams(rental.request)
        private val detailsParams = RentalTrackingParams().detailsParams(rental.details)
        private val rentalParams = RentalTrackingParams().carRentalBookingParams(
                rental.isRentalOneWay,
                rental.details,
                rental.account,
                rental.request
        )

        /**
         * Same id as AddToCartEvent and the hotel add-to-cart event.
         */
        override fun getId(): String = "add to cart"

        override fun getAttributes(): HashMap<String, String> = buildOneWayParams().apply {
                putAll(selectedOptionParams)
                putAll(accountParams)
                putAll(requestParams)
                putAll(detailsParams)
                putAll(rentalParams)
            }

        override fun isTestMode(): Boolean = false

        /**
         * Same two starting keys as the car progress event, read from rental instead of progress.
         */
        private fun buildOneWayParams(): HashMap<String, String> {
            return hashMapOf(
                    "cart:rental_oneway" to if (rental.isRentalOneWay) "true" else "false"
            ).apply {
                put("cart:hasconverted", "0")
            }
        }
    }

    internal class HotelRentalAddToCartEvent(
            rental: HotelRentalAddToCart
    ) : AnalyticsEvent() {
        val rental: HotelRentalAddToCart = rental

        override fun getId(): String = "add to cart"

        /**
         * Unlike the other rental events, every tracking map here is recomputed on each read of
         * attributes, so the result follows the current state of rental. Merge order still decides
         * duplicates: the hotel booking params, put last, win.
         */
        override fun getAttributes(): HashMap<String, String> = HashMap<String, String>().apply {
                // Put first, so any tracking map carrying the same key overrides it.
                put("cart:hasconverted", "0")
                // Written unconditionally, whereas the hotel progress event adds "traveler:rooms"
                // only for a non-null count.
                put("traveler:rooms", rental.roomsCount.toString())
                putAll(RentalTrackingParams().optionParams(listOf(rental.selectedOption)))
                putAll(RentalTrackingParams().accountParams(rental.account))
                putAll(RentalTrackingParams().hotelRentalParams(rental.request))
                putAll(RentalTrackingParams().detailsParams(rental.details))
                putAll(RentalTrackingParams().hotelBookingParams(
                        rental.details,
                        rental.account,
                        rental.request,
                        rental.roomsCount
                ))
            }

        override fun isTestMode(): Boolean = false
    }

    // ViewItem
    internal class ViewItemEvent(
        val itemId: String,
        val itemGroupId: String
    ) : AnalyticsEvent() {

        /**
         * A plain class rather than a data class, so two events with the same ids are still
         * unequal unless they are the same instance.
         */
        override fun getId(): String = "view item"

        /**
         * Both ids are sent as given, with no check for empty strings.
         */
        override fun getAttributes(): HashMap<String, String> = hashMapOf(
                    "item:id" to itemId,
                    "item:itemgroupid" to itemGroupId
            )

        override fun isTestMode(): Boolean = false
    }

    // AddToCart
    internal class AddToCartEvent(
        val itemId: String
    ) : AnalyticsEvent() {

        override fun getId(): String = "add to cart"

        /**
         * Only the item id is sent; the rental add-to-cart events share this id but carry rental
         * keys instead.
         */
        override fun getAttributes(): HashMap<String, String> = hashMapOf("item:id" to itemId)

        override fun isTestMode(): Boolean = false
    }

    // ViewSearch
    internal data class ViewSearchEvent(
        val category: ProductCategory
    ) : AnalyticsEvent() {
        override fun getId(): String = "view search"

        /**
         * Same keys and layout as ViewCategoryEvent; only the id differs.
         */
        override fun getAttributes(): HashMap<String, String> = hashMapOf(
                    "items:ids" to category.itemIds.joinToString(),
                    "page:title" to category.title,
                    "page:url" to category.url.toString()
            )

        override fun isTestMode(): Boolean = false
    }

    // SelectSku
    internal data class SelectSkuEvent(
        val itemGroupId: String,
        val feedId: String
    ) : AnalyticsEvent() {
        override fun getId(): String = "select_sku"

        override fun getAttributes(): HashMap<String, String> = hashMapOf(
                    "item:itemgroupid" to itemGroupId,
                    "item:feedid" to feedId
            )

        override fun isTestMode(): Boolean = false
    }

    // Conversion
    internal data class ConversionEvent(
        val order: Order
    ) : AnalyticsEvent() {
        override fun getId(): String = "conversion"

        override fun getAttributes(): HashMap<String, String> = hashMapOf(
                "email" to order.customer.email,
                "conversion:source" to "sdk",
                "conversion:goal" to order.goal,
                "conversion:order_id" to order.orderId,
                "conversion:currency" to order.invoice.currency.symbol,
                "conversion:tax" to order.invoice.tax.toDouble().toString(),
                "conversion:shipping" to order.invoice.shipping.toDouble().toString(),
                "conversion:amount" to order.invoice.amount.toDouble().toString(),
                "conversion:item" to TextBuilder.startBuilder("[ ")
                    .append(order.productsJSON.joinToString { it.toString() })
                    .append(" ]")
                    .toString()
            ).apply {
                // Coupons are joined with ", " into one string, e.g. ["A", "B"] becomes "A, B"; a
                // null coupon list omits the key, while an empty list sends an empty string.
                order.coupons?.let { this["conversion:coupon"] = it.joinToString() }
                // A null total discount omits the key; otherwise it is converted like the other
                // amounts.
                order.invoice.totalDiscount?.let {
                    put("conversion:total_discount", it.toDouble().toString())
                }
                order.paymentMethod?.let { put("conversion:pay_method", it) }
                order.customer.phone?.let { phoneNumber ->
                    put("conversion:phone", phoneNumber)
                    // Both keys carry the same phone so it is reported under the conversion
                    // namespace and under the plain key used by UserEvent.
                    put("phone", phoneNumber)
                }
                // Overwrites the plain "email" entry set in the initial map: when hashed, both
                // "email" and "email_sha256" hold the same value, since the earlier put is never
                // removed. Only an explicit true counts as hashed; null and false both fall to the
                // else branch.
                if (order.customer.isHashed == true) {
                    put("email_sha256", order.customer.email)
                } else {
                    put("email", order.customer.email)
                }
            }

        /**
         * Conversions report true for test mode, unlike the cart, item and view events.
         */
        override fun isTestMode(): Boolean = true
    }

    internal data class HeartbeatEvent(
        val osVersion: String?
    ) : AnalyticsEvent() {
        override fun isTestMode(): Boolean = false

        override fun getId(): String = "heartbeat"

        /**
         * A null OS version is sent as "undefined", so the key is always present.
         */
        override fun getAttributes(): HashMap<String, String> = hashMapOf(
                "device_metrics:unsupportedosversion" to (osVersion ?: "undefined")
            )
    }

    internal data class HeartbeatMetricsEvent(
        val metricsReport: MetricsReport
    ) : AnalyticsEvent() {
        override fun isTestMode(): Boolean = false

        /**
         * Shares the "heartbeat" id with HeartbeatEvent; the two are told apart only by their
         * attribute keys.
         */
        override fun getId(): String = "heartbeat"

        /**
         * Intensity, post results and the tracking flag are converted with toString, so their sent
         * text is whatever those report types print.
         */
        override fun getAttributes(): HashMap<String, String> = hashMapOf(
                "app_metrics:deviceapptracking" to metricsReport.optOutStateReport.deviceAppTracking.toString(),
                "user_metrics:networkintensity" to metricsReport.userMetricsReport.networkIntensity.toString(),
                "user_metrics:postresults" to metricsReport.userMetricsReport.postResults.toString(),
                "user_metrics:sdkerrors" to TextBuilder.startBuilder("[ ")
                    .append(metricsReport.userMetricsReport.sdkErrors.joinToString())
                    .append(" ]")
                    .toString(),
                "device_metrics:offlineduration" to metricsReport.deviceMetricsReport.offlineDuration.toString(),
                "device_metrics:osversion" to metricsReport.deviceMetricsReport.osVersion
            )
    }

    data class MobileSdkErrorEvent(
            val key: String,
            val errorValue: String?
    ) : AnalyticsEvent() {
        override fun isTestMode(): Boolean = false

        override fun getId(): String = "mobile_sdk_error"

        /**
         * A null error value is sent as "undefined", so "error:value" is always present.
         */
        override fun getAttributes(): HashMap<String, String> = hashMapOf(
                    "error:key" to key,
                    "error:value" to (errorValue ?: "undefined")
            )
    }

    // Pages
    data class PageViewEvent(val url: String, val pageType: String?) : AnalyticsEvent() {
        override fun isTestMode(): Boolean = false
        override fun getId(): String = "pageview"
        override fun getAttributes(): HashMap<String, String> = hashMapOf("pageview:url" to url).apply {
                // The page type key is added only when pageType is non-null.
                pageType?.let { put("page_type", it) }
            }
    }

    // Mobile Events

    class MobileActiveEvent : AnalyticsEvent() {
        /**
         * A plain class, not an object, so each instance is distinct; it carries no attributes.
         */
        override fun isTestMode(): Boolean = true

        override fun getId(): String = "mobile_active"

        override fun getAttributes(): HashMap<String, String> = hashMapOf()
    }

    data class MobileInactiveEvent(
            val sessionTimeInterval: Long
    ) : AnalyticsEvent() {
        override fun isTestMode(): Boolean = true

        override fun getId(): String = "mobile_inactive"

        /**
         * The interval is sent as decimal text, e.g. 125000 becomes "125000".
         */
        override fun getAttributes(): HashMap<String, String> = hashMapOf(
                "session_timeinterval" to sessionTimeInterval.toString()
            )
    }

    // Push-related Events

    object NotificationOptInEvent : AnalyticsEvent() {
        override fun isTestMode(): Boolean = true

        /**
         * Opt-in and opt-out are singletons with no attributes, told apart only by id.
         */
        override fun getId(): String = "notification_opt_in"

        override fun getAttributes(): HashMap<String, String> = hashMapOf()
    }

    object NotificationOptOutEvent : AnalyticsEvent() {
        override fun isTestMode(): Boolean = true

        override fun getId(): String = "notification_opt_out"

        override fun getAttributes(): HashMap<String, String> = hashMapOf()
    }

    data class SetNotificationTokenEvent(
            val deviceToken: String
    ) : AnalyticsEvent() {
        override fun isTestMode(): Boolean = true

        override fun getId(): String = "set_notification_token"

        override fun getAttributes(): HashMap<String, String> = hashMapOf("devicetoken" to deviceToken)
    }

    data class AppPushActionOpenedEvent(
            val ixlezaPayload: Map<String, String>
    ) : AnalyticsEvent() {
        /**
         * Copied once at construction, so later changes to the caller's map do not alter the
         * event. attributes hands out this same copy on every read, so a mutation by one reader is
         * seen by the next.
         */
        val payloadCopy: HashMap<String, String> = HashMap(ixlezaPayload)

        override fun isTestMode(): Boolean = true

        override fun getId(): String = "app_push_action_opened"

        override fun getAttributes(): HashMap<String, String> = payloadCopy
    }

    /**
     * As a data class, equality and copy() consider only ixlezaPayload, since payloadCopy is
     * declared in the body.
     */
    data class AppPushActionDeliveredEvent(
            val ixlezaPayload: Map<String, String>
    ) : AnalyticsEvent() {
        /**
         * Copied like the opened event's payload, and attributes hands out this same copy on every
         * read.
         */
        val payloadCopy: HashMap<String, String> = HashMap(ixlezaPayload)

        override fun isTestMode(): Boolean = true

        override fun getId(): String = "app_push_action_delivered"

        override fun getAttributes(): HashMap<String, String> = payloadCopy
    }

    /**
     * Only non-null context fields are added, so the map may be missing any key except
     * "sdk:versionname", which is always written. Width and height are added together or not at
     * all.
     */
    fun buildContextMap(contextInfo: ContextInfo): HashMap<String, String> {
        // Builds a new map on every call, so each visit event read gets its own copy.
        return hashMapOf<String, String>().apply {
            contextInfo.screenSize?.let {
                put("visit:resolutionx", it.width.toString())
                put("visit:resolutiony", it.height.toString())
            }
            contextInfo.modelName?.let { put("useragent:modelname", it) }
            contextInfo.osName?.let { put("useragent:platform", it) }
            contextInfo.osVersion?.let { put("useragent:version", it) }
            contextInfo.deviceType?.let { put("useragent:devicetype", it) }
            contextInfo.appVersionName?.let { put("app:versionname", it) }
            contextInfo.appVersionCode?.let { put("app:versionbuild", it) }
            contextInfo.appId?.let { put("app:id", it) }
            // The install date is truncated with toLong() before formatting, so any fractional
            // part is dropped.
            contextInfo.appInstallDate?.let { put("app:installdate", it.toLong().toString()) }
            // Written unconditionally through toString(), so a null version would be sent as the
            // text "null".
            put("sdk:versionname", contextInfo.sdkVersionName.toString())
        }
    }
}
