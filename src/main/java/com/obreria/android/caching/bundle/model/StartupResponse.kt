/*
 * Body of the bundled startup call, parsed by Gson. Each field carries one endpoint's payload,
 * which BundledCalls caches and forwards under that endpoint's path.
 */
package com.obreria.android.caching.bundle.model

import com.google.gson.annotations.SerializedName
import com.obreria.android.rest.models.Banner
import com.obreria.android.rest.models.CampaignResponse
import com.obreria.android.rest.models.ConfigResponse
import com.obreria.android.rest.models.ItemsResponse
import com.obreria.android.rest.models.Location
import com.obreria.android.rest.models.ShopBannerResponse
import com.obreria.android.rest.models.VersionResponse

/**
 * The JSON keys are hyphenated names mapped by SerializedName. A missing key leaves its field
 * null, and BundledCalls then fails that path's listeners.
 */
data class StartupResponse(
    @SerializedName("banners-shop")
    val shopBanners: ShopBannerResponse?,

    @SerializedName("banners-all")
    val allBanners: List<Banner>?,

    @SerializedName("campaign-ids")
    val campaignIds: CampaignResponse?,

    @SerializedName("campaign-items")
    val campaignItems: ItemsResponse?,

    @SerializedName("version")
    val version: VersionResponse?,

    @SerializedName("locations")
    val locations: List<Location>?,

    @SerializedName("config")
    val config: ConfigResponse?,
)
