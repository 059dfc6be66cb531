// Stand-in for the Constructor.io client's facet values attached to one result.
package io.constructor.data.model.common

class ResultFacet(
    val name: String,
    val values: List<String>?,
)
