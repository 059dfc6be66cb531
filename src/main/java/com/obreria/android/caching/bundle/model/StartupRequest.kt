package com.obreria.android.caching.bundle.model

import com.google.gson.annotations.SerializedName

/**
 * Parameters of the bundled startup call:
 * device_token, app_version, os, os_string, lat, lng and timezone (offset in seconds).
 * Null or empty values are left out by [asMap].
 */
data class StartupRequest(
    @SerializedName("device_token")
    val deviceToken: String?,
    @SerializedName("lat")
    val latitude: String?,
    @SerializedName("lng")
    val longitude: String?,
    @SerializedName("timezone")
    val timezone: String?,
    @SerializedName("app_version")
    val appVersion: String?,
    @SerializedName("os")
    val platform: String?,
    @SerializedName("os_string")
    val userAgent: String?,
) {
    fun asMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            if (!deviceToken.isNullOrEmpty()) put("device_token", deviceToken)
            if (!latitude.isNullOrEmpty()) put("lat", latitude)
            if (!longitude.isNullOrEmpty()) put("lng", longitude)
            if (!timezone.isNullOrEmpty()) put("timezone", timezone)
            if (!appVersion.isNullOrEmpty()) put("app_version", appVersion)
            if (!platform.isNullOrEmpty()) put("os", platform)
            if (!userAgent.isNullOrEmpty()) put("os_string", userAgent)
        }
    }
}
