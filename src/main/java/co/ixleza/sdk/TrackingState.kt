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
    abstract override fun isStatusPending(): Boolean
    abstract override fun getDescription(): String
    abstract override fun isActive(): Boolean

    /**
     * Initial state, while the website ID status is not yet known.
     */
    object InitialState : TrackingState() {
        /**
         * Reports tracking as allowed and the status as pending at the same time, and stays
         * uninitialized until the status resolves.
         */
        override fun isTrackingAllowed() = true
        override fun isStatusPending() = true
        /**
         * Returns descriptive text, not a device identifier.
         */
        override fun getDescription() = "Initial state when website ID status is not yet known"
        override fun isActive() = false
    }
    
    /**
     * Undefined website ID status.
     */
    object UndefinedState : TrackingState() {
        override fun isTrackingAllowed() = false
        override fun isStatusPending() = false
        override fun getDescription() = "Undefined"
        override fun isActive() = false
    }

    /**
     * Active state: events tracking is enabled.
     */
    object ActiveState : TrackingState() {
        /**
         * This is the only state that reports isActive() as true.
         */
        override fun isTrackingAllowed() = true
        override fun isStatusPending() = false
        override fun getDescription() = "Active, events tracking is enabled"
        override fun isActive() = true
    }

    /**
     * Inactive state: events tracking is disabled.
     */
    object InactiveState : TrackingState() {
        override fun isTrackingAllowed() = false
        override fun isStatusPending() = false
        override fun getDescription() = "Inactive, events tracking is disabled"
        override fun isActive() = false
    }
}
