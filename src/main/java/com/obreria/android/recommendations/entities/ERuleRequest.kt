/*
 * Describes one rule in a request: an operator, a field and a type.
 */
package com.obreria.android.recommendations.entities

import com.google.gson.annotations.SerializedName

/**
 * A rule's values can only be numbers, held as floats.
 */
internal data class ERuleRequest(
    @SerializedName("operator")
    val operator: String? = null,
    @SerializedName("field")
    val field: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("values")
    val values: List<Float>? = null
)
