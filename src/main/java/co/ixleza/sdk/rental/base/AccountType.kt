/*
 * Two account kinds, each with a one-letter identifier; LEISURE is the default.
 */
package co.ixleza.sdk.rental.base

enum class AccountType(val identifier: String) {
    BUSINESS("B"),
    LEISURE("L");

    companion object {
        val DEFAULT = LEISURE
    }
}
