/*
 * Gson model of the campaigns response: minimum sync interval in seconds, campaign list, and
 * included interest areas.
 */
package com.radiusnetworks.flybuy.api.model

import com.google.gson.annotations.SerializedName

data class GetNotifyCampaignsResponse(
    @SerializedName("min_sync_interval_seconds")
    val minSyncIntervalSeconds: Long = 0,

    val data: List<NotifyCampaign>? = null,
    val included: GetNotifyCampaignsIncluded?
)
