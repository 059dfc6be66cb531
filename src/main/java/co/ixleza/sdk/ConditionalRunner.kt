package co.ixleza.sdk

/**
 * Runs a block only when both values are present.
 */
internal object ConditionalRunner {
    /**
     * Returns the block's result, or null without running it when either value is null.
     */
    fun <A : Any, B : Any, R> runIfNotNull(first: A?, second: B?, block: (A, B) -> R): R? =
        if (first != null && second != null) block(first, second) else null
}
