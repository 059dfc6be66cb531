package com.obreria.android.caching

import retrofit2.Call
import retrofit2.Callback

/**
 * Caches Retrofit responses so repeat requests can be answered without hitting the network.
 */
interface CacheManager {
    /**
     * This function executes the passed Retrofit query and caches the response.
     * @param callback : Callback to act on success or failure of the Retrofit query.
     */
    fun <T: Any> Call<T>.enqueueCaching(callback: Callback<T>)

    /**
     * Clear the cache.
     */
    fun clearCache()
}
