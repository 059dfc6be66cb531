// Stand-in for the Constructor.io client's settings: key, host and result counts per autocomplete section.
package io.constructor.core

import io.constructor.BuildConfig

data class ConstructorIoConfig(
    val apiKey: String,
    val serviceUrl: String = BuildConfig.SERVICE_URL,
    val serviceScheme: String = BuildConfig.SERVICE_SCHEME,
    val servicePort: Int = BuildConfig.SERVICE_PORT,
    val autocompleteResultCount: Map<String, Int>? = null,
    val defaultItemSection: String = BuildConfig.DEFAULT_ITEM_SECTION,
)
