package com.obreria.android.recommendations.entities

import com.google.gson.annotations.SerializedName

/**
 * @property id [String] The category id.
 */
data class ECategoryRequest(
    @SerializedName("id")
    val id: String? = null
)
