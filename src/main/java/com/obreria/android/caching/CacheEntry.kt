/*
 * Pairs a cached response body with the millisecond time its request was started, which is checked
 * against expiry.
 */
package com.obreria.android.caching

data class CacheEntry<T : Any>(val timestamp: Long, val value: T)
