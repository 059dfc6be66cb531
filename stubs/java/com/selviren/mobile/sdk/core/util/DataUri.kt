// Stand-in for the payments SDK's parsed data URI: its mime type, whether it is base64, and its content.
package com.selviren.mobile.sdk.core.util

internal class DataUri(val mimeType: String?, val base64: Boolean, val content: String)
