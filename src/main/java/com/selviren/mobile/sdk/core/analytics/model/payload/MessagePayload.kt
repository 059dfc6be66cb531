/*
 * Flattens a received message into the "message" payload, with the action plus one prefixed key
 * per param.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload

import com.selviren.mobile.sdk.core.javascript.Message

/**
 * Available payload data extracted from a message received.
 */
internal data class MessagePayload(val action: String?, val payload: Map<String, String>?) :
    AnalyticsPayload {
    override val type = "message"

    override fun toMap(): Map<String, String?> {
        return mutableMapOf<String, String?>(
            Pair("action", action)
        ).apply {
            // For params {id=7} the map becomes action, payload_id=7. Null or empty params give a
            // single payload=null entry instead.
            if (payload != null && payload.isNotEmpty()) {
                payload.forEach { entry: Map.Entry<String, String?> ->
                    put("payload_" + entry.key, entry.value)
                }

            } else {
                put("payload", null)
            }
        }
    }

    companion object {
        fun create(message: Message?): MessagePayload {
            // A null message yields null action and params, so toMap returns action=null,
            // payload=null.
            return MessagePayload(message?.action, message?.params)
        }
    }
}
