@file:JvmName("BoltExtensionsKt")

package com.obreria.android.extensions

import com.obreria.android.rest.models.OCAPI.Product
import java.math.BigDecimal

/**
 * Returns a fraction, not a percent: "15%" gives 0.15; below bolt size, non-positive size or
 * unparsable savings gives zero.
 */
private fun getBoltDiscount(quantity: Int, boltSize: Int, boltSavings: String): BigDecimal =
    if (boltSize > 0 && quantity >= boltSize) {
        val multiplier = boltSavings
            .removeSuffix("%")
            .toBigDecimalOrNull()
        multiplier?.divide(BigDecimal.valueOf(100L)) ?: BigDecimal.ZERO
    } else {
        BigDecimal.ZERO
    }

fun Product?.applyBoltPrice(quantity: Int, basePrice: BigDecimal?): String {
    // Return early if the price was invalid
    if (basePrice == null) {
        return ""
    }

    //return early if we don't have a product.
    if(this == null)
    {
        return basePrice.toString()
    }

    // If no bolt size or discount available assume this
    // product cannot be bolted and we'll use the base price.
    val boltSize = getcBoltSize()
    val boltSavings = getcBoltSavings()
    if (boltSize == null || boltSavings.isNullOrEmpty()) {
        return basePrice.toString()
    }

    // Determine the multiplier for this quantity
    val multiplier = getBoltDiscount(quantity, boltSize, boltSavings)
    // Subtract the multiplied discount from the base price.
    val boltPrice = basePrice.subtract(multiplier.multiply(basePrice))

    // Ensure we don't return a negative number.
    return if (boltPrice > BigDecimal.ZERO) boltPrice.toString() else basePrice.toString()
}

/**
 * An unparsable string is treated like a null price and yields an empty string.
 */
fun Product?.applyBoltPrice(quantity: Int, basePrice: String?) =
    applyBoltPrice(quantity, basePrice?.toBigDecimalOrNull())
