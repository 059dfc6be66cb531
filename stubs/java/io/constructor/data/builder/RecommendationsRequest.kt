// Stand-in for the Constructor.io client's recommendations request of one pod, seeded by item ids.
package io.constructor.data.builder

class RecommendationsRequest private constructor(
    val podId: String,
    val itemIds: List<String>?,
) {
    class Builder(private val podId: String) {
        private var itemIds: List<String>? = null

        fun setItemIds(itemIds: List<String>) = apply { this.itemIds = itemIds }

        fun build() = RecommendationsRequest(podId, itemIds)
    }
}
