// Stand-in for the payments SDK's payload of an analytics event: its name and values. The payload classes come from several SDK versions that name these type, name or eventName and toMap() or payload(); each gives one of each, and the others read it.
package com.selviren.mobile.sdk.core.analytics.model.payload

internal interface AnalyticsPayload {
    val type: String
        get() = name
    val name: String
        get() = eventName
    val eventName: String
        get() = type

    fun toMap(): Map<String, String?> = payload()

    fun payload(): Map<String, String?> = toMap()
}
