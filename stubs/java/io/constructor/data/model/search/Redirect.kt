// Stand-in for the Constructor.io client's redirect rule that answers a search with a page address.
package io.constructor.data.model.search

class Redirect(
    val data: RedirectData,
)

class RedirectData(
    val url: String?,
)
