/*
 * Builds the "shareFile" payload from a file name, a parsed data URI and its raw text. Only keys
 * whose source is non-null are added.
 */
package com.selviren.mobile.sdk.core.analytics.model.payload

import com.selviren.mobile.sdk.core.util.DataUri

/**
 * Parameters for the analytics event of the share file feature.
 */
internal data class ShareFilePayload(
    val fileName: String?,
    val dataUri: DataUri?,
    val dataUriRawValue: String?
) : AnalyticsPayload {
    override val type = "shareFile"

    override fun toMap(): Map<String, String?> {
        return mutableMapOf<String, String?>().apply {
            if (fileName != null) put("fileName", fileName)
            if (dataUri != null) {
                put("mimeType", dataUri.mimeType)
                // The string template turns the base64 property into text, whatever its type, so
                // it fits the String-valued map.
                put("base64", "${dataUri.base64}")
                // The content and raw URI are cut to their first 30 characters, so a longer body
                // never enters the map whole. Shorter strings pass through unchanged.
                put("content", dataUri.content.take(30))
            }
            if (dataUriRawValue != null) {
                put("dataUri", dataUriRawValue.take(30))
            }
        }
    }

    companion object {
        fun create(fileName: String?, dataUri: DataUri?, dataUriRawValue: String?): ShareFilePayload {
            return ShareFilePayload(fileName, dataUri, dataUriRawValue)
        }
    }
}
