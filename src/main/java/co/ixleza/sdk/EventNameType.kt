/*
 * Lists the event names that modification rules may target, each holding a display name and the
 * raw name. The raw name is what EventModificationHandler.matches compares against an event's
 * name, and fromRawValue maps a raw name back to its constant.
 */
package co.ixleza.sdk

/**
 * EventNameType:
 *
 * Lookup table of approved names that we want to allow the replace method to target.  An invalid name
 * will cause a crash with IllegalArgumentException
 *
 */
enum class EventNameType (val eventName: String, val rawValue: String){
    /**
     * Each constant reads both strings from one SdkConstants pair: first becomes eventName and
     * second becomes rawValue.
     */
    PAGE_VIEW(SdkConstants.getScreenViewPair().first, SdkConstants.getScreenViewPair().second),
    START_VISIT(SdkConstants.getStartVisitPair().first, SdkConstants.getStartVisitPair().second),
    VIEW_ITEM(SdkConstants.getViewItemPair().first, SdkConstants.getViewItemPair().second),
    ADD_TO_CART(SdkConstants.getAddToCartPair().first, SdkConstants.getAddToCartPair().second),
    EMPTY_CART(SdkConstants.getEmptyCartPair().first, SdkConstants.getEmptyCartPair().second),
    VIEW_CATEGORY(SdkConstants.getViewCategoryPair().first, SdkConstants.getViewCategoryPair().second),
    LOGGED_IN(SdkConstants.getLoggedInPair().first, SdkConstants.getLoggedInPair().second),
    LOGGED_OUT(SdkConstants.getLoggedOutPair().first, SdkConstants.getLoggedOutPair().second),
    END_VISIT(SdkConstants.getEndVisitPair().first, SdkConstants.getEndVisitPair().second),
    SELECT_SKU(SdkConstants.getSelectSkuPair().first, SdkConstants.getSelectSkuPair().second),
    SEARCH(SdkConstants.getViewSearchPair().first, SdkConstants.getViewSearchPair().second),
    CONVERSION(SdkConstants.getConversionPair().first, SdkConstants.getConversionPair().second),
    ACTIVE(SdkConstants.getActivePair().first, SdkConstants.getActivePair().second),
    INACTIVE(SdkConstants.getInactivePair().first, SdkConstants.getInactivePair().second),
    APP_PUSH_TOKEN_SET(SdkConstants.getAppPushTokenSetPair().first, SdkConstants.getAppPushTokenSetPair().second),
    APP_PUSH_OPT_OUT(SdkConstants.getAppPushOptOutPair().first, SdkConstants.getAppPushOptOutPair().second),
    APP_PUSH_OPT_IN(SdkConstants.getAppPushOptInPair().first, SdkConstants.getAppPushOptInPair().second),
    APP_PUSH_DELIVERED(SdkConstants.getAppPushDeliveredPair().first, SdkConstants.getAppPushDeliveredPair().second),
    APP_PUSH_OPENED(SdkConstants.getAppPushOpenedPair().first, SdkConstants.getAppPushOpenedPair().second);

    companion object {
        /**
         * Built once from all constants and keyed by rawValue; if two constants had the same
         * rawValue, associateBy would keep only the later one.
         */
        private val valueMap = EventNameType.values().associateBy(EventNameType::rawValue)

        /**
         * Returns the constant whose rawValue equals the given string exactly, and throws
         * IllegalArgumentException for any string that no constant has.
         */
        fun fromRawValue(rawValue: String) = valueMap[rawValue] ?: throw IllegalArgumentException("No enum constant for rawValue: $rawValue")
    }
}
