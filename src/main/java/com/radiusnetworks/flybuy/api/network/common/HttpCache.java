/*
 * Holds an OkHttp disk cache capped at 10 MiB (10 * 1024 * 1024 bytes) in a fixed-name
 * subdirectory of the given directory; enabled starts false.
 */
package com.radiusnetworks.flybuy.api.network.common;

import java.io.File;

import okhttp3.Cache;

public final class HttpCache {

	public final Cache cache;
	public boolean enabled = false;
	public static final Long maxCacheSize = 10L * 1024 * 1024;

	public HttpCache(final String flyBuyId, final File cacheDir) {
		enabled = false;
		final File cache = new File(cacheDir.getAbsolutePath(),
				"com.radiusnetworks.flybuy.sdk.api");
		this.cache = new Cache( cache, maxCacheSize);
	}
}
