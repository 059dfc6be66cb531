/*
 * Wraps the nullable list of notify sites returned by the sites response.
 */
package com.radiusnetworks.flybuy.api.model

data class GetNotifySitesResponse(
    val data: List<NotifySite>?
)
