/*
 * Holds a recommendations reply as Gson reads it from JSON.
 */
package com.obreria.android.recommendations.entities

import com.google.gson.annotations.SerializedName

/**
 * Any key absent from the JSON leaves its property null, so callers must check each one.
 */
internal data class ERecommendationsResponse(
    @SerializedName("recs")
    val recs: List<ERecResponse>?,
    @SerializedName("displayMessage")
    val displayMessage: String?,
    @SerializedName("recommenderName")
    val recommenderName: String?,
    @SerializedName("recoUUID")
    val recoUUID: String?
)
