/*
 * Pairs a required key with an optional value for an internal error.
 */
package co.ixleza.sdk

data class InternalError(
    val key: String,
    val value: String?,
)
