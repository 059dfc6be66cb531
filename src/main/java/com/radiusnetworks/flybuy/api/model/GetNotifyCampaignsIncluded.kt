/*
 * Gson model of the campaigns response's included section, holding interest areas.
 */
package com.radiusnetworks.flybuy.api.model

import com.google.gson.annotations.SerializedName

data class GetNotifyCampaignsIncluded(
    @SerializedName("interest_areas")
    val interestAreas: List<NotifyAreaOfInterest>?
)
