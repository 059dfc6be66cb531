/*
 * Fetches several api endpoints in one bundled startup request and hands each part to the
 * in-memory cache and to callers waiting on that endpoint. initialize first registers a
 * CacheCallback in InMemoryCacheManager.ongoingCalls for each endpoint path, then enqueues the
 * request. Its Retrofit callback splits the StartupResponse by path: handleResponseFor caches a
 * non-null part and notifies that path's listeners, while handleFailureFor passes them an error.
 * Both then remove the path from ongoingCalls.
 */
package com.obreria.android.caching.bundle

import android.content.Context
import android.os.Build
import com.obreria.android.caching.CacheCallback
import com.obreria.android.caching.CacheEntry
import com.obreria.android.caching.InMemoryCacheManager
import com.obreria.android.caching.SimpleCallback
import com.obreria.android.caching.bundle.model.StartupRequest
import com.obreria.android.caching.bundle.model.StartupResponse
import com.obreria.android.rest.ObreriaRestClient
import com.obreria.android.utilities.LocationManager
import com.obreria.android.utilities.PreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object BundledCalls {

    /**
     * The filled-in forms of these paths are the keys used for both the cache and ongoingCalls.
     */
    private val cacheableKeys =
        listOf(
            "/api/config",
            "/api/locations",
            "/api/version",
            "/api/v2/campaigns",
            "/api/v2/{campaignIds}/banners/shop",
            "/api/v2/{campaignIds}/banners/all",
            "/api/v2/{campaignIds}/items"
        )

    fun initialize(context: Context) {
        try {
            // Read once; the callbacks below build their paths from this same value, so they match
            // the keys registered now even if the preference changes later.
            val campaignIds = PreferencesManager.getInstance().getString("API_CAMPAIGN_IDS", "")
            // Register a pending callback for every bundled api response that is not already ongoing,
            // with the campaign ids filled in; paths left with an empty id segment are skipped
            cacheableKeys.map { it.replace("{campaignIds}", campaignIds) }
                .filter { !InMemoryCacheManager.ongoingCalls.containsKey(it) }
                .filter { !it.contains("//") }.forEach { servicePath ->
                    InMemoryCacheManager.ongoingCalls[servicePath] = CacheCallback()
                }
            // Taken before the request is sent and used as the time of every cache entry this
            // response fills.
            val requestTime = Calendar.getInstance().timeInMillis
            // Offset from UTC in seconds
            val timezone = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
            // May be null, in which case lat and lng stay null and asMap leaves them out.
            val userLocation = LocationManager.getUserLocation(context)
            // The timezone is the current offset including daylight saving, in whole seconds:
            // UTC+2 gives 7200000 ms and so "7200".
            val startupRequest = StartupRequest(
                deviceToken = PreferencesManager.getInstance().getString("FCM_DEVICE_TOKEN", ""),
                latitude = userLocation?.latitude?.toString(),
                longitude = userLocation?.longitude?.toString(),
                timezone = "$timezone",
                appVersion = "8.0.6",
                platform = PLATFORM.lowercase(Locale.ROOT),
                userAgent = "%s, %s, %s".format(PLATFORM, Build.VERSION.RELEASE, "${Build.MANUFACTURER} ${Build.MODEL}")
            ).asMap()
            // We make the call to get results
            val bundleStartupCall = ObreriaRestClient.getService().bundleStartup(startupRequest)
            bundleStartupCall.enqueue(object : Callback<StartupResponse> {
                override fun onResponse(
                    call: Call<StartupResponse>,
                    response: Response<StartupResponse>
                ) {
                    val results = response.body()
                    // A non-2xx status or an empty body goes to onFailure below, so listeners of
                    // every path receive the same IOException.
                    if (response.isSuccessful && results != null) {
                        Timber.d("Forwarding startup cache content!")
                        handleResponseFor("/api/config", requestTime, results.config)
                        handleResponseFor("/api/locations", requestTime, results.locations)
                        handleResponseFor("/api/version", requestTime, results.version)
                        handleResponseFor("/api/v2/campaigns", requestTime, results.campaignIds)
                        handleResponseFor(
                            "/api/v2/$campaignIds/banners/shop", requestTime, results.shopBanners
                        )
                        handleResponseFor(
                            "/api/v2/$campaignIds/banners/all", requestTime, results.allBanners
                        )
                        handleResponseFor(
                            "/api/v2/$campaignIds/items", requestTime, results.campaignItems
                        )
                    } else {
                        onFailure(call, IOException("Response not available"))
                    }
                }

                // Paths that were skipped or never registered have no entry in ongoingCalls, so
                // the calls for them do nothing.
                override fun onFailure(call: Call<StartupResponse>, throwable: Throwable) {
                    Timber.e(throwable, "Forwarding startup cache failure...")
                    handleFailureFor("/api/config", throwable)
                    handleFailureFor("/api/locations", throwable)
                    handleFailureFor("/api/version", throwable)
                    handleFailureFor("/api/v2/campaigns", throwable)
                    handleFailureFor("/api/v2/$campaignIds/banners/shop", throwable)
                    handleFailureFor("/api/v2/$campaignIds/banners/all", throwable)
                    handleFailureFor("/api/v2/$campaignIds/items", throwable)
                }
            })
        } catch (e: Throwable) {
            Timber.e(e, "Startup init has failed")
            // Clears the whole map, including entries that were registered before this call.
            InMemoryCacheManager.ongoingCalls.clear()
        }
    }

    /**
     * The cache is written before listeners run, so a listener reading the cache sees the new
     * value. Each listener is cast to SimpleCallback<T> without a check, so listeners on a path
     * must expect that path's payload type.
     */
    private fun <T> handleResponseFor(
        servicePath: String, requestTime: Long, response: T?
    ) {
        if (response != null) {
            InMemoryCacheManager.inMemoryCache[servicePath] = CacheEntry(requestTime, response)
            InMemoryCacheManager.ongoingCalls[servicePath]?.listeners?.forEach { callback ->
                (callback as SimpleCallback<T>).onSuccess(response)
            }
            InMemoryCacheManager.ongoingCalls.remove(servicePath)
        } else {
            handleFailureFor(servicePath)
        }
    }

    /**
     * Without a throwable, listeners get an IOException naming the path. No cache entry is
     * written, and removing the path lets a later initialize register it again.
     */
    private fun handleFailureFor(servicePath: String, throwable: Throwable? = null) {
        InMemoryCacheManager.ongoingCalls[servicePath]?.listeners?.forEach { callback ->
            callback.onFailure(
                throwable ?: IOException("Failed to fetch $servicePath")
            )
        }
        InMemoryCacheManager.ongoingCalls.remove(servicePath)
    }
}

/**
 * Lowercased to "android" for the os field and used as-is at the start of the user agent.
 */
private const val PLATFORM = "Android"
