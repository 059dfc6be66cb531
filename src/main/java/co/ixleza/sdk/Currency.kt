/*
 * Enumerates invoice currencies, each carrying the code sent with conversions.
 */
package co.ixleza.sdk

/**
 * Currency of an invoice; symbol is the code sent as "conversion:currency".
 */
enum class Currency(val symbol: String) {
    USD("USD")
}
