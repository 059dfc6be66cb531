package com.obreria.android.recommendations.entities

import com.google.gson.annotations.SerializedName

/**
 * @property id [String]
 * @property altId [String] The alternative id.
 * @property altIdType [String] The type of alternative id.
 * @property quantity [Int] Quantity of the product.
 */
data class EProductRequest(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("altId")
    val altId: String? = null,
    @SerializedName("sku")
    val sku: String? = null,
    @SerializedName("altIdType")
    val altIdType: String? = null,
    @SerializedName("price")
    val price: String? = null,
    @SerializedName("quantity")
    val quantity: Int? = null,
    @SerializedName("manufacturer_sku")
    val manufacturer_sku: String? = null
)
