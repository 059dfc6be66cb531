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
     * Each entry takes its eventName and rawValue from the matching SdkConstants pair. Rules are
     * matched by comparing rawValue with the event id.
     */
    PAGE_VIEW(SdkConstants.screenViewPair.first, SdkConstants.screenViewPair.second),
    START_VISIT(SdkConstants.startVisitPair.first, SdkConstants.startVisitPair.second),
    VIEW_ITEM(SdkConstants.viewItemPair.first, SdkConstants.viewItemPair.second),
    ADD_TO_CART(SdkConstants.addToCartPair.first, SdkConstants.addToCartPair.second),
    EMPTY_CART(SdkConstants.emptyCartPair.first, SdkConstants.emptyCartPair.second),
    VIEW_CATEGORY(SdkConstants.viewCategoryPair.first, SdkConstants.viewCategoryPair.second),
    LOGGED_IN(SdkConstants.loggedInPair.first, SdkConstants.loggedInPair.second),
    LOGGED_OUT(SdkConstants.loggedOutPair.first, SdkConstants.loggedOutPair.second),
    END_VISIT(SdkConstants.endVisitPair.first, SdkConstants.endVisitPair.second),
    SELECT_SKU(SdkConstants.selectSkuPair.first, SdkConstants.selectSkuPair.second),
    SEARCH(SdkConstants.viewSearchPair.first, SdkConstants.viewSearchPair.second),
    CONVERSION(SdkConstants.conversionPair.first, SdkConstants.conversionPair.second),
    ACTIVE(SdkConstants.activePair.first, SdkConstants.activePair.second),
    INACTIVE(SdkConstants.inactivePair.first, SdkConstants.inactivePair.second),
    APP_PUSH_TOKEN_SET(SdkConstants.appPushTokenSetPair.first, SdkConstants.appPushTokenSetPair.second),
    APP_PUSH_OPT_OUT(SdkConstants.appPushOptOutPair.first, SdkConstants.appPushOptOutPair.second),
    APP_PUSH_OPT_IN(SdkConstants.appPushOptInPair.first, SdkConstants.appPushOptInPair.second),
    APP_PUSH_DELIVERED(SdkConstants.appPushDeliveredPair.first, SdkConstants.appPushDeliveredPair.second),
    APP_PUSH_OPENED(SdkConstants.appPushOpenedPair.first, SdkConstants.appPushOpenedPair.second);

    companion object {
        /**
         * Keyed by rawValue, so two entries sharing a rawValue would leave only the last one
         * reachable.
         */
        private val valueMap = EventNameType.values().associateBy(EventNameType::rawValue)

        /**
         * An unknown rawValue throws IllegalArgumentException rather than returning null, so
         * callers that receive free text must catch it.
         */
        fun fromRawValue(rawValue: String) = valueMap[rawValue] ?: throw IllegalArgumentException("No enum constant for rawValue: $rawValue")
    }
}
