/*
 * Holds the listeners of repeat requests that wait on one in-flight call and are notified when it
 * ends.
 */
package com.obreria.android.caching

data class CacheCallback<T>(val listeners: MutableList<SimpleCallback<T>> = ArrayList())
