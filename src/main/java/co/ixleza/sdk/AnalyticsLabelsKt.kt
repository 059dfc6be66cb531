/*
 * Maps screen types and internal event keys to the readable labels used in analytics, and converts
 * whole minutes to seconds, milliseconds or microseconds. The label mappings are pure lookups with
 * no shared state.
 */
@file:JvmName("AnalyticsLabelsKt")

package co.ixleza.sdk

/**
 * The when covers every ScreenType constant with no else branch, so adding a new constant makes
 * this stop compiling until it gets a label.
 */
internal fun ScreenType.screenTypeName() = when (this) {
    ScreenType.HOME     -> "home"
    ScreenType.PRODUCT  -> "product"
    ScreenType.CATEGORY -> "category"
    ScreenType.SEARCH   -> "search"
    ScreenType.CART     -> "cart"
    ScreenType.ARTICLE  -> "article"
    ScreenType.GALLERY  -> "gallery"
    ScreenType.CHECKOUT -> "checkout"
}

/**
 * Returns null for any key not listed, so callers must handle a missing label; matching is exact
 * and case-sensitive, and keys such as "view item" include spaces.
 */
internal fun String.eventDisplayName() = when (this) {
    "visit"                        -> "Start Visit"
    "endvisit"                     -> "End Visit"
    "app_visit"                    -> "App Visit"
    "user"                         -> "Logged In"
    "logged_out"                   -> "Logged Out"
    "mobile_active"                -> "Active"
    "mobile_inactive"              -> "Inactive"
    "notification_opt_in"          -> "App Push Opt In"
    "notification_opt_out"         -> "App Push Opt Out"
    "set_notification_token"       -> "App Push Token Set"
    "app_push_action_delivered"    -> "App Push Delivered"
    "app_push_action_opened"       -> "App Push Opened"
    "heartbeat"                    -> "Metrics"
    "pageview"                     -> "Screen View"
    "view category"                -> "View Category"
    "view item"                    -> "View Item"
    "view search"                  -> "Search"
    "add to cart"                  -> "Add To Cart"
    "empty_cart"                   -> "Empty Cart"
    "conversion"                   -> "Conversion"
    "select_sku"                   -> "Select SKU"
    else -> null
}

/**
 * Int times a Long constant gives a Long, so the product cannot overflow Int range; for example,
 * 15.minutesToMillis is 15 × 60_000 = 900_000.
 */
internal val Int.minutesToSeconds: Long get() = (this * SECONDS_PER_MINUTE)
internal val Int.minutesToMillis: Long get() = (this * MILLIS_PER_MINUTE)
internal val Int.minutesToMicros: Long get() = (this * MICROS_PER_MINUTE)

internal const val MICROS_PER_MINUTE   = 60_000_000L
internal const val MILLIS_PER_MINUTE   =     60_000L
internal const val SECONDS_PER_MINUTE  =         60L
