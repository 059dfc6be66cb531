package co.ixleza.sdk

/**
 * Tracking state of event processing, derived from the website ID status.
 */
sealed class TrackingState : ConsentState {
    /**
     * Every state answers these directly, with no stored fields, so each object is a fixed set of
     * answers.
     */
    abstract override fun isTrackingAllowed(): Boolean
    abstract override fun isOptedOut(): Boolean
    abstract override fun getDeviceId(): String
    abstract override fun isInitialized(): Boolean

    /**
     * Initial state, while the website ID status is not yet known.
     */
    object InitialState : TrackingState() {
        /**
         * Reports tracking as allowed and the user as opted out at the same time, and stays
         * uninitialized until the status resolves.
         */
        override fun isTrackingAllowed() = true
        override fun isOptedOut() = true
        /**
         * Returns descriptive text, not a device identifier.
         */
        override fun getDeviceId() = "Initial state when website ID status is not yet known"
        override fun isInitialized() = false
    }
    
    /**
     * Undefined website ID status.
     */
    object UndefinedState : TrackingState() {
        override fun isTrackingAllowed() = false
        override fun isOptedOut() = false
        override fun getDeviceId() = "Undefined"
        override fun isInitialized() = false
    }

    /**
     * Active state: events tracking is enabled.
     */
    object ActiveState : TrackingState() {
        /**
         * This is the only state that reports isInitialized() as true.
         */
        override fun isTrackingAllowed() = true
        override fun isOptedOut() = false
        override fun getDeviceId() = "Active, events tracking is enabled"
        override fun isInitialized() = true
    }

    /**
     * Inactive state: events tracking is disabled.
     */
    object InactiveState : TrackingState() {
        override fun isTrackingAllowed() = false
        override fun isOptedOut() = false
        override fun getDeviceId() = "Inactive, events tracking is disabled"
        override fun isInitialized() = false
    }
}
