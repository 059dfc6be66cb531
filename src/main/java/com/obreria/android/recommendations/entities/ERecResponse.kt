/*
 * Holds one recommended product as Gson reads it from the Einstein response. Snake_case JSON keys
 * map to camelCase properties. Every field is nullable, so missing keys come through as null.
 */
package com.obreria.android.recommendations.entities

import com.google.gson.annotations.SerializedName

data class ERecResponse(
    @SerializedName("id")
    val id: String?,
    @SerializedName("recoUUID")
    val recoUUID: String?,
    @SerializedName("uuid")
    val uuid: String?,
    @SerializedName("product_name")
    val productName: String?,
    @SerializedName("product_url")
    val productUrl: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("recommenderName")
    val recommenderName: String?
)
