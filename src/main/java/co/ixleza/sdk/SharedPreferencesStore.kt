package co.ixleza.sdk

import android.content.Context
import android.content.SharedPreferences
import co.ixleza.sdk.models.metrics.Intensity
import org.json.JSONObject
import java.util.Date

/**
 * A utility class for managing shared preferences in the application.
 *
 * @property context The application context used to initialize shared preferences.
 */

class SharedPreferencesStore(val context: Context) : PreferenceStore {

    /**
     * One private preferences file holds every key below, so all instances in the process read and
     * write the same data.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    companion object {

        // Set only through getOrCreate; reading it before the first call throws
        // UninitializedPropertyAccessException.
        lateinit var instance: PreferenceStore

        /**
         * A key for storing the Advertise Observe value.
         */
        const val advertiseObserveKey: String = "wdk_advertise_observe"

        /**
         * A key for storing the Info value.
         */
        const val infoKey: String = "wdk_info"

        /**
         * A key for storing the Visit ID (VID) value.
         */
        const val visitIdKey: String = "wdk_visitId"

        /**
         * A key for storing the Metric Duration value.
         */
        const val metricDurationKey: String = "wdk_metric_duration"

        /**
         * A key for storing the Page View ID value.
         */
        const val pageViewIdKey: String = "wdk_pageViewId"

        /**
         * A key for storing the Sequence ID value.
         */
        const val sequenceIdKey: String = "wdk_sequenceId"

        /**
         * A key for storing the Last Request ID value.
         */
        const val lastRequestKey: String = "wdk_lastRequestKey"

        /**
         * A key for storing the Device ID value.
         */
        const val deviceIdKey: String = "wdk_deviceIdKey"

        /**
         * A key for storing the Duration value.
         */
        const val durationKey: String = "wdk_duration"

        /**
         * A key for storing the Lost Connection value.
         */
        const val lostConnectionKey: String = "wdk_lost_connection"

        /**
         * A key for storing the Lower Version value.
         */
        const val lowerVersionKey: String = "wdk_lower_version"

        /**
         * A key for storing the Metric Time value.
         */
        const val metricTimeKey: String = "wdk_metric_time"

        /**
         * A key for storing the Network Intensity value.
         */
        const val networkIntensityKey: String = "wdk_network_intensity"

        /**
         * A key for storing the posting result value.
         */
        const val postResultKey: String = "wdk_post_result"

        /**
         * A key for storing the database storage value.
         */
        const val databaseStorageKey: String = "wdk_database_storage"

        /**
         * A key for storing the SDK errors value.
         */
        const val sdkErrorsKey: String = "wdk_sdk_errors"

        /**
         * A key for storing the network state value.
         */
        const val offlineDurationKey: String = "wdk_network_state"

        // Renaming this file name orphans every value already stored on installed devices.
        const val prefsName: String = "ixleza_prefs"

        // Unlike the other keys this one has no "wdk_" prefix; changing it loses the stored
        // website ID.
        const val lastWebsiteIdKey: String = "last_website_id"
        const val textOptInEventJsonKey: String = "text_opt_in_event_json"
        const val existingLoggedInTrackedKey: String = "wdk_existing_loggedin_tracked"

        // Holds the website IDs from setVisitSessions as a comma-joined list, e.g. "12,34";
        // getVisitSessions splits on the same separator.
        const val multipleSessionsKey: String = "wdk_multiple_sessions"

        /**
         * Gets or creates an instance of this store.
         *
         * @param context The application context.
         * @return An instance of this class.
         */
        @JvmStatic
        fun getOrCreate(context: Context): PreferenceStore {
            // The check and the assignment are not synchronized, so two threads calling at once
            // can each build an instance; both still wrap the same preferences file.
            if (!::instance.isInitialized) {
                // The first caller's context is kept for the life of the process, so passing an
                // application context avoids holding an activity.
                instance = SharedPreferencesStore(context)
            }

            return instance
        }
    }

    /**
     * Returns a SharedPreferences instance with the project-specific name and mode settings.
     *
     * @return A SharedPreferences instance for the project.
     */
    override fun getSharedPreferences(): SharedPreferences {
        return prefs
    }

    /**
     * Writes a key-value pair to shared preferences.
     *
     * @param key   The updated key.
     * @param value The updated value.
     */
    override fun <T> putValue(key: String, value: T) {
        // Each call opens its own editor, so several putValue calls are written separately rather
        // than as one atomic batch.
        val editor = getSharedPreferences().edit()
        // Types not listed fall through silently, and apply still runs with nothing written.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Double -> editor.putString(key, value.toString())
        }
        // apply writes to disk asynchronously; the in-memory value is visible to later reads at
        // once.
        editor.apply()
    }

    /**
     * Get a value from shared preferences by key and type.
     *
     * @param key       The key to retrieve the value for.
     * @param valueType The default value; its type (Boolean, Int, String, Long, Float, Double) selects how the value is read.
     * @return The retrieved value or null for an unsupported type.
     */
    override fun <T> getValue(key: String, valueType: T): Any? {
        // The default's runtime type selects the getter, so a key must always be read with the
        // same type it was written with; a mismatch makes SharedPreferences throw
        // ClassCastException.
        return when (valueType) {
            is Boolean -> getSharedPreferences().getBoolean(key, valueType)
            is Int -> getSharedPreferences().getInt(key, valueType)
            is String -> getSharedPreferences().getString(key, valueType)
            is Long -> getSharedPreferences().getLong(key, valueType)
            is Float -> getSharedPreferences().getFloat(key, valueType)
            is Double -> getSharedPreferences().getString(key, valueType.toString())?.toDouble()
            else -> null
        }

    }

    /**
     * Retrieves the SDK errors value from shared preferences.
     *
     * @return The SDK errors value retrieved from shared preferences.
     */
    override fun getSdkErrors(defValue: String): String {
        // The cast fails if the key was ever written with a non-string value.
        return getValue(sdkErrorsKey, defValue) as String
    }

    /**
     * Sets the database storage value.
     *
     * @param value The value to be set.
     */
    override fun setDatabaseStorage(value: String) {
        putValue(databaseStorageKey, value)
    }

    /**
     * Retrieves the database storage value from shared preferences.
     *
     * @return The database storage value retrieved from shared preferences.
     */
    override fun getDatabaseStorage(defValue: String): String {
        return getValue(databaseStorageKey, defValue) as String
    }

    /**
     * Retrieves the Info value from shared preferences.
     *
     * @return The Info value retrieved from shared preferences, or true if not found.
     */
    override fun isContextInfoTrackingEnabled(): Boolean {
        // Defaults to true, so an install that never set this key reports context info tracking enabled.
        return getValue(infoKey, true) as Boolean
    }

    /**
     * Updates the Info value in shared preferences.
     *
     * @param value The new Info value.
     */
    override fun setContextInfoTrackingEnabled(value: Boolean) {
        // Shares infoKey with isContextInfoTrackingEnabled, so this value is what isContextInfoTrackingEnabled returns.
        putValue(infoKey, value)
    }

    /**
     * Updates the text opt-in event JSON in shared preferences.
     *
     * @param value The new text opt-in event JSON.
     */
    override fun setTextOptInEventJson(value: String) {
        // Writes the same key that getTextOptInEventJson reads and removeTextOptInEventJson removes.
        putValue(textOptInEventJsonKey, value)
    }

    /**
     * Retrieves the text opt-in event JSON from shared preferences.
     *
     * @return The text opt-in event JSON, or an empty string if not found.
     */
    override fun getTextOptInEventJson(): String {
        // An empty string is returned both when nothing was stored and after removeTextOptInEventJson.
        return getValue(textOptInEventJsonKey, "") as String
    }

    /**
     * Retrieves the Visit ID (VID) value from shared preferences.
     *
     * @return The Visit ID (VID) value retrieved from shared preferences.
     */
    override fun getVisitId(defValue: Long): Long {
        // Shares visitIdKey with setVisitId.
        return getValue(visitIdKey, defValue) as Long
    }

    /**
     * Retrieves the Metric Duration value from shared preferences.
     *
     * @return The Metric Duration value retrieved from shared preferences.
     */
    override fun getMetricDuration(defValue: Long): Long {
        return getValue(metricDurationKey, defValue) as Long
    }

    /**
     * Sets the Metric Duration value in shared preferences.
     *
     * @param value The Metric Duration value to set.
     */
    override fun setMetricDuration(value: Long) {
        putValue(metricDurationKey, value)
    }

    /**
     * Updates the Visit ID (VID) value in shared preferences.
     *
     * @param value The new Visit ID (VID) value.
     */
    override fun setVisitId(value: Long) {
        putValue(visitIdKey, value)
    }

    /**
     * Sets the Page View ID value in shared preferences.
     *
     * @param value The Page View ID value to set.
     */
    override fun setPageViewId(value: Long) {
        putValue(pageViewIdKey, value)
    }

    /**
     * Retrieves the Page View ID value from shared preferences.
     *
     * @return The Page View ID retrieved from shared preferences.
     */
    override fun getPageViewId(defValue: Long): Long {
        return getValue(pageViewIdKey, defValue) as Long
    }

    /**
     * Sets the Last Request ID value in shared preferences.
     *
     * @param value The Last Request ID value to set.
     */
    override fun setLastRequestTime(value: Long) {
        putValue(lastRequestKey, value)
    }

    /**
     * Retrieves the Last Request ID value from shared preferences.
     *
     * @return The Last Request ID retrieved from shared preferences.
     */
    override fun getLastRequestTime(defValue: Long): Long {
        return getValue(lastRequestKey, defValue) as Long
    }

    /**
     * Sets the Lost Connection value in shared preferences.
     *
     * @param value The Lost Connection value to set.
     */
    override fun setLostConnectionTime(value: Long) {
        // Shares lostConnectionKey with getLostConnectionTime.
        putValue(lostConnectionKey, value)
    }

    /**
     * Retrieves the Device ID value from shared preferences.
     *
     * @return The device ID retrieved from shared preferences.
     */
    override fun getDeviceId(defValue: Long): Long {
        return getValue(deviceIdKey, defValue) as Long
    }

    /**
     * Sets the Device ID value in shared preferences.
     *
     * @param value The Device ID value to set.
     */
    override fun setDeviceId(value: Long) {
        putValue(deviceIdKey, value)
    }

    /**
     * Retrieves the Duration value from shared preferences.
     *
     * @return The Duration value retrieved from shared preferences.
     */
    override fun getDuration(defValue: Int): Int {
        // Stored as an Int; reading it as Long elsewhere would throw.
        return getValue(durationKey, defValue) as Int
    }

    /**
     * Updates the Duration value in shared preferences.
     *
     * @param value The new Duration value.
     */
    override fun setDuration(value: Int) {
        putValue(durationKey, value)
    }

    /**
     * Retrieves the Lost Connection value from shared preferences.
     *
     * @return The Lost Connection value retrieved from shared preferences.
     */
    override fun getLostConnectionTime(defValue: Long): Long {
        return getValue(lostConnectionKey, defValue) as Long
    }

    /**
     * Updates the Metric Time value in shared preferences.
     *
     * @param data The new Metric Time value.
     */
    override fun setMetricTime(data: Long) {
        // Shares metricTimeKey with getMetricTime; commit removes it.
        putValue(metricTimeKey, data)
    }

    /**
     * Retrieves the Sequence ID value from shared preferences.
     *
     * @return The Sequence ID retrieved from shared preferences.
     */
    override fun getSequenceId(defValue: Long): Long {
        return getValue(sequenceIdKey, defValue) as Long
    }

    /**
     * Updates the Sequence ID value in shared preferences.
     *
     * @param data The new Sequence ID value.
     */
    override fun setSequenceId(data: Long) {
        putValue(sequenceIdKey, data)
    }

    /**
     * Retrieves the Metric Time value from shared preferences.
     *
     * @return The Metric Time value retrieved from shared preferences.
     */
    override fun getMetricTime(defValue: Long): Long {
        return getValue(metricTimeKey, defValue) as Long
    }

    /**
     * Retrieves the network state value from shared preferences.
     *
     * @return The network state value retrieved from shared preferences.
     */
    override fun getOfflineDuration(defValue: Long): Long {
        // Reads the total that setOfflineDuration stores; commit resets it by removing the key.
        return getValue(offlineDurationKey, defValue) as Long
    }

    /**
     * Retrieves the Lower Version value from shared preferences.
     *
     * @return The Lower Version value, or false if not found.
     */
    override fun getLowerVersion(): Boolean {
        return getValue(lowerVersionKey, false) as Boolean
    }

    /**
     * Updates the Lower Version value in shared preferences.
     *
     * @param data The new Lower Version value.
     */
    override fun setLowerVersion(data: Boolean) {
        putValue(lowerVersionKey, data)
    }

    /**
     * Retrieves the posting result value from shared preferences.
     *
     * @return The posting result value retrieved from shared preferences.
     */
    override fun getPostResult(defValue: String): String {
        return getValue(postResultKey, defValue) as String
    }

    /**
     * Updates the posting result value in shared preferences.
     *
     * @param value The new posting result value.
     */
    override fun setPostResult(value: String) {
        putValue(postResultKey, value)
    }

    /**
     * Retrieves the networkIntent from shared preferences.
     *
     * @return The networkIntent value retrieved from shared preferences.
     */
    override fun getIntensity(): Intensity {
        // With nothing stored, "{}" parses to an empty object and the result is built from a fresh
        // Intensity.
        return JsonSerializer.fromJSON(
            JSONObject(
                getValue(
                    networkIntensityKey,
                    "{}"
                ) as String
            ),
            Intensity()
        )
    }

    /**
     * Stores the networkIntent in shared preferences.
     *
     * @param value The networkIntent value to store.
     */
    override fun setIntensity(value: Intensity) {
        // Stored as a JSON string because SharedPreferences holds no objects.
        putValue(networkIntensityKey, JsonSerializer.toJSON(value).toString())
    }

    /**
     * Updates the networkState value in the preferences.
     *
     * @param offlineDuration The updated networkState value.
     */
    override fun setOfflineDuration(offlineDuration: Long) {
        putValue(offlineDurationKey, offlineDuration)
    }

    /**
     * Updates the SDK errors value in shared preferences.
     *
     * @param value The new SDK errors value.
     */
    override fun setSdkErrors(value: String) {
        putValue(sdkErrorsKey, value)
    }

    /**
     * Updates the last website ID value in shared preferences.
     *
     * @param value The new website ID.
     */
    override fun setLastWebsiteId(value: WebsiteId) {
        putValue(lastWebsiteIdKey, value.value)
    }

    /**
     * Retrieves the last website ID from the application's shared preferences.
     *
     * @return The last website ID, or null if none is stored.
     */
    override fun getLastWebsiteId(): WebsiteId? {
        // 0 is the absent value; it is not a positive ID, so no WebsiteId results.
        val websiteId = getValue(lastWebsiteIdKey, 0L) as Long
        // The catch turns any failure while building the ID into null, the same as no stored ID.
        return try {
            WebsiteId.create(websiteId)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Removes the text opt-in event JSON from preferences.
     */
    override fun removeTextOptInEventJson() {
        // Only the text opt-in JSON goes; everything else stays.
        getSharedPreferences().edit()
            .remove(textOptInEventJsonKey)
            .apply()
    }

    /**
     * Clears stored values from preferences.
     */
    override fun commit() {
        // Removes the accumulated metrics and error keys in one editor, so they are cleared
        // together; session, visit and website keys stay.
        getSharedPreferences().edit()
            .remove(metricTimeKey)
            .remove(networkIntensityKey)
            .remove(postResultKey)
            .remove(databaseStorageKey)
            .remove(sdkErrorsKey)
            .remove(offlineDurationKey)
            .remove(metricDurationKey)
            .apply()
    }


    /**
     * Each website gets keys prefixed with its numeric ID, e.g. 12 gives "12_id", "12_updatedAt"
     * and "12_lastVisitId".
     */
    override fun setVisitSessions(value: HashMap<WebsiteId, VisitSession>) {
        val websiteIds = mutableListOf<Long>()
        value.forEach { (websiteId, visitSession) ->
            websiteIds.add(websiteId.value)
            putValue(websiteId.value.toString() + "_id", visitSession.visitId.value)
            putValue(
                websiteId.value.toString() + "_updatedAt",
                visitSession.updatedAt.time
            )
            // When there is no last visit the key is not written, so a value left from an earlier
            // save of the same website stays in place.
            visitSession.lastVisitId?.let {
                putValue(websiteId.value.toString() + "_lastVisitId", it.value)
            }
        }
        // Written last, after the per-site keys it points to.
        putValue(multipleSessionsKey, websiteIds.joinToString(","))
    }


    /**
     * Reverses setVisitSessions: the ID list gives the key prefixes for each session.
     */
    override fun getVisitSessions(): HashMap<WebsiteId, VisitSession> {
        val sessions = HashMap<WebsiteId, VisitSession>()
        val websiteIdList = getValue(multipleSessionsKey, "") as String
        // An empty list means nothing was saved; split would otherwise yield one empty ID and
        // toLong would throw.
        if (websiteIdList.isEmpty()) {
            return sessions
        }
        val ids = websiteIdList.split(",")
        ids.forEach { id ->
            val visitId = getValue("${id}_id", 0L) as Long
            // A missing key reads as 0, which ofOrNull turns into a null last visit.
            val lastVisitId = getValue("${id}_lastVisitId", 0L) as Long
            val updatedAt = getValue("${id}_updatedAt", 0L) as Long
            // A missing timestamp reads as 0, so the date falls back to the epoch.
            val date = Date(updatedAt)
            // A non-numeric entry in the list makes toLong throw; nothing here catches it.
            val websiteId = WebsiteId.create(id.toLong())
            val visit = VisitId.of(visitId)
            val lastVisit = VisitId.of(lastVisitId)
            // Sessions without a valid website or visit ID are skipped
            if (websiteId != null && visit != null) {
                sessions[websiteId] = VisitSession(visit, lastVisit, date)
            }
        }
        return sessions
    }

}
