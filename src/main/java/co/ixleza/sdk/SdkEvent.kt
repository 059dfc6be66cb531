/*
 * Defines the closed set of internal SDK diagnostic events. Each subclass fixes a string key and
 * whether the event may be retried. Each one stamps its creation time with
 * System.currentTimeMillis() when it is built.
 */
package co.ixleza.sdk

/**
 * The timestamp comes from the subclass constructor call, so it records when the event object was
 * made, not when it is reported.
 */
sealed class SdkEvent(open val message: String?, val timestamp: Long) {

    abstract val key: String
    /**
     * Subclasses that override this with var can have it changed through a reference to their own
     * type, while the base type exposes it read-only.
     */
    abstract val isRetryable: Boolean

    /**
     * Re-declaring message as an override stores it in the subclass; the value is the same one
     * passed to the base constructor.
     */
    internal class TagRouter(message: String?): SdkEvent(message, System.currentTimeMillis()) {
        override val message: String? = message
        override val key: String = "tag_router"
        override var isRetryable: Boolean = false
    }

    internal class EventCollector(message: String?): SdkEvent(message, System.currentTimeMillis()) {
        override val message: String? = message
        override val key: String = "event_collector"
        override var isRetryable: Boolean = false
    }

    /**
     * These fetching events carry no message and are always retryable.
     */
    internal class DeviceIdFetching: SdkEvent(null, System.currentTimeMillis()) {
        override val key: String = "device_id_fetching"
        override val isRetryable: Boolean = true
    }

    internal class VisitIdFetching: SdkEvent(null, System.currentTimeMillis()) {
        override val key: String = "visit_id_fetching"
        override val isRetryable: Boolean = true
    }

    internal class InstallationDate(message: String?): SdkEvent(message, System.currentTimeMillis()) {
        override val message: String? = message
        override val key: String = "installation_date"
        override var isRetryable: Boolean = false
    }

    /**
     * This event and the two connectivity events take a non-null message, narrowing the base
     * type's nullable one.
     */
    internal class PostTextOptIn(message: String): SdkEvent(message, System.currentTimeMillis()) {
        override val message: String = message
        override val key: String = "post_text_opt_in"
        override var isRetryable: Boolean = false
    }

    internal class ConnectivityManagerCallback(message: String): SdkEvent(message, System.currentTimeMillis()) {
        override val message: String = message
        override val key: String = "connectivity_manager_callback"
        override var isRetryable: Boolean = false
    }

    internal class ConnectivityManagerCapabilities(message: String): SdkEvent(message, System.currentTimeMillis()) {
        override val message: String = message
        override val key: String = "connectivity_manager_capabilities"
        override var isRetryable: Boolean = false
    }

    /**
     * Every database-related event is retryable.
     */
    internal class DatabaseConfigurationError(message: String?): SdkEvent(message, System.currentTimeMillis()) {
        override val message: String? = message
        override val key: String = "database_configuration"
        override val isRetryable: Boolean = true
    }

    internal class DatabaseEventCreationFailed(message: String?): SdkEvent(message, System.currentTimeMillis()) {
        override val message: String? = message
        override val key: String = "database_event_creation_failed"
        override val isRetryable: Boolean = true
    }

    internal class DatabaseEventUpdating(message: String?): SdkEvent(message, System.currentTimeMillis()) {
        override val message: String? = message
        override val key: String = "database_event_updating"
        override val isRetryable: Boolean = true
    }

    internal class DatabaseEventDeletion(message: String?): SdkEvent(message, System.currentTimeMillis()) {
        override val message: String? = message
        override val key: String = "database_event_deletion"
        override val isRetryable: Boolean = true
    }

    internal class DatabaseFetching(message: String?): SdkEvent(message, System.currentTimeMillis()) {
        override val message: String? = message
        override val key: String = "database_fetching"
        override val isRetryable: Boolean = true
    }
}
