// Stand-in for the Constructor.io client's body of a result-click tracking event.
package io.constructor.data.model.tracking

class GenericResultClickRequestBody(
    val itemName: String,
    val itemId: String,
    val variationId: String?,
    val c: String,
    val i: String,
    val s: Int,
    val key: String,
    val ui: String?,
    val us: List<String>,
    val analyticsTags: Map<String, String>?,
    val beacon: Boolean?,
    val section: String?,
    val _dt: Long?,
)
