/*
 * Carries an optional class name as the "debugClass" payload. toMap always yields one "className"
 * entry, null when no name was given.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload

internal data class DebugClassPayload(val className: String?) :
    AnalyticsPayload {
    override val type = "debugClass"

    override fun toMap(): Map<String, String?> {
        return mutableMapOf<String, String?>(
            Pair("className", className)
        )
    }

    companion object {
        fun create(className: String?): DebugClassPayload = DebugClassPayload(className)
    }
}
