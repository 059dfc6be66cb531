/*
 * Mutable holder for a sum, a count and a maximum, each defaulting to zero.
 */
package co.ixleza.sdk.models.metrics

data class Intensity(var sum: Int = 0, var count: Int = 0, var max: Int = 0)
