/*
 * Describes the JSON body of a recommendations request, which Gson builds from these properties;
 * product holds a single item, while products, categories and rules hold lists.
 */
package com.obreria.android.recommendations.entities

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so callers set only what they need; under Gson's default
 * settings, null properties are left out of the JSON.
 */
internal data class ERecommendationsRequest(
    @SerializedName("recoUUID")
    val recoUUID: String? = null,
    @SerializedName("recommenderName")
    val recommenderName: String? = null,
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("clientUserAgent")
    val clientUserAgent: String? = null,
    @SerializedName("clientIp")
    val clientIp: String? = null,
    @SerializedName("realm")
    val realm: String? = null,
    @SerializedName("cookieId")
    val cookieId: String? = null,
    @SerializedName("product")
    val product: EProductRequest? = null,
    @SerializedName("products")
    val products: List<EProductRequest>? = null,
    @SerializedName("categories")
    val categories: List<ECategoryRequest>? = null,
    @SerializedName("rules")
    val rules: List<ERuleRequest>? = null
)
