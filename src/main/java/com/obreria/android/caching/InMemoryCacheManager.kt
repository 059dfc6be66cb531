package com.obreria.android.caching

import android.os.Handler
import android.os.Looper
import com.obreria.android.utilities.PreferencesManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit

//By default cache responses for 15 mins
private const val DEFAULT_CACHE_EXPIRATION = 15

object InMemoryCacheManager : CacheManager {
    /**
     * Keyed by path, plus query only for query-sensitive services; entries stay until replaced or
     * cleared.
     */
    internal val inMemoryCache : MutableMap<String, CacheEntry<Any>> by lazy {
        mutableMapOf<String, CacheEntry<Any>>()
    }
    /**
     * At most one entry per key; later identical requests attach here instead of enqueueing their
     * own call.
     */
    internal val ongoingCalls : MutableMap<String, CacheCallback<Any>> by lazy {
        mutableMapOf<String, CacheCallback<Any>>()
    }
    private val cacheHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Read once on first use, in minutes; later preference changes are not picked up.
     */
    private val cacheExpiration: Int by lazy {
        PreferencesManager.getInstance().getInt("CACHE_EXPIRATION", DEFAULT_CACHE_EXPIRATION)
    }
    private val querySensitiveServices = listOf("/api/locations")

    override fun <T: Any> Call<T>.enqueueCaching(callback: Callback<T>) {
        val key = getKey(this)
        // Non-GET requests get a null key and always go straight to the network.
        if (key.isNullOrEmpty()) {
            //Cannot cache without key
            enqueue(callback)
            return
        }

        @Suppress("UNCHECKED_CAST")
        val cacheEntry = inMemoryCache[key] as? CacheEntry<T>
        val now = Calendar.getInstance().timeInMillis
        val timestamp = cacheEntry?.timestamp ?: 0

        // Minutes are truncated, so with 15 an entry is still served at 15m59s and expires at 16
        // minutes.
        if (cacheEntry == null || TimeUnit.MILLISECONDS.toMinutes(now-timestamp) > cacheExpiration) {
            //Cache miss or cache is out of expiry
            Timber.d("Cache miss for $key ❌")

            val ongoingCall = ongoingCalls[key] as? CacheCallback<T>
            if (ongoingCall != null) {
                //This request is a repeat when another request was already being made
                ongoingCall.listeners.add(object : SimpleCallback<T> {
                    override fun onSuccess(response: T?) {
                        if (response != null) {
                            callback.onResponse(
                                this@enqueueCaching,
                                Response.success(response)
                            )
                            Timber.d("Served referred success for $key ⬅️✅")
                        } else {
                            // A null body is reported to waiting callers as a failure.
                            onFailure(IOException("Response not available"))
                        }
                    }

                    override fun onFailure(throwable: Throwable) {
                        callback.onFailure(
                            this@enqueueCaching,
                            throwable
                        )
                        Timber.d("Served referred failure for $key ⬅️❌")
                    }
                })
                Timber.d("Referred ongoing call for $key ⬅️")
            } else {
                //Ongoing call does not exist, make a new one
                val listeners = CacheCallback<T>()

                //This is the only call with this key at this time, so callbacks from other
                //threads, referencing the same call are served through this
                @Suppress("UNCHECKED_CAST")
                ongoingCalls[key] = listeners as CacheCallback<Any>

                //Clear cache to store from current call
                inMemoryCache.remove(key)

                enqueue(object : Callback<T> {
                    override fun onResponse(call: Call<T>, response: Response<T>) {
                        if (response.isSuccessful && response.body() != null) {
                            @Suppress("UNCHECKED_CAST")
                            inMemoryCache[key] = CacheEntry(now, response.body() as Any)
                            callback.onResponse(call, response)
                            // Waiting listeners run only after the original caller, on the same
                            // thread.
                            listeners.listeners.forEach {
                                it.onSuccess(response.body()!!)
                            }
                            // Removed only after listeners are served, so the key stays occupied
                            // until then.
                            ongoingCalls.remove(key)
                        } else {
                            //Response is not success hence report a failure
                            this.onFailure(call, IOException("Response not available"))
                        }
                    }

                    override fun onFailure(call: Call<T>, t: Throwable) {
                            //Exception in client execution
                        callback.onFailure(call, t)
                        listeners.listeners.forEach {
                            it.onFailure(t)
                        }
                        // No retry; the next request for the key starts a new call.
                        ongoingCalls.remove(key)
                    }
                })
            }
        } else {
            //Cache hit, cache is within expiry
            Timber.d("Cache hit for $key ✅")
            // Cache hits are posted to the main thread so callers see the same async delivery as a
            // network call.
            cacheHandler.post {
                //Handler to post the callback on main thread
                callback.onResponse(
                    this,
                    Response.success(cacheEntry.value)
                )
            }
        }
    }

    override fun clearCache() {
        // In-flight calls are untouched and will repopulate their keys when they complete.
        inMemoryCache.clear()
        Timber.d("In-memory cache has been cleared ℹ️")
    }

    private fun<T> getKey(call: Call<T>) : String? {
        val request = call.request()
        //Only caching GET request for now
        if (request.method == "GET") {
            val path = request.url.encodedPath
            val query = request.url.encodedQuery?.let { if (ignoreQueriesFor(path)) null else it }

            //The query is part of the key only for query-sensitive services
            return path + (if (query != null) "?$query" else "")
        }
        return null
    }

    private fun ignoreQueriesFor(path: String) : Boolean {
        // Paths not in the query-sensitive list share one entry regardless of their query string.
        return querySensitiveServices.contains(path).not()
    }
}
