/*
 * Sets up the SDK banner provider under an authority made from a fixed prefix plus this class's
 * simple name.
 */
package com.welsavel.obreria.banners;

import com.welsavel.sdk.banners.BannerProvider;

public class AppSdkBannerProvider extends BannerProvider {
    private final String AUTHORITY = "com.meltevio.clients.obreria.banners." + AppSdkBannerProvider.class.getSimpleName();
    public AppSdkBannerProvider() {
        setupProvider(AUTHORITY);
    }

}
