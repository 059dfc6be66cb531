/*
 * A Picasso request transformer that rewrites image URLs containing a marker string so they go
 * through a CDN. It does this by putting an environment-specific base in front of the whole
 * original URL. Requests without the marker pass through unchanged.
 */
package com.obreria.android.custom;

import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

/**
 * transform yottaa domains
 */
public class YottaaRequestTransformer implements Picasso.RequestTransformer {
    private final String YOTTAA_CDN_PROD  = "https://cdn-us-ec.yottaa.net/PROD_SITE_ID/o~f_webp&po~q_70/v~4b.71.0.0/";
    private final String YOTTAA_CDN_DEV_ALT;
    private final String YOTTAA_CDN_DEV;
    private final String YOTTAA_CDN_STAGING;

    public YottaaRequestTransformer() {
        YOTTAA_CDN_DEV_ALT = ""; //alternate dev env
        YOTTAA_CDN_DEV = "https://cdn-us-ec.yottaa.net/DEV_SITE_ID/o~f_webp&po~q_70/v~4b.18.0.0/";
        YOTTAA_CDN_STAGING = "https://cdn-us-ec.yottaa.net/STAGING_SITE_ID/o~f_webp&po~q_70/v~4b.da.0.0/";
    }

    @Override
    public Request transformRequest(Request request) {
        String uri = request.uri.toString();
        // URLs without this marker are returned as they came.
        if (uri.contains("demandware")) {

            Request.Builder b = request.buildUpon();

            // "development-na02" is tested before "development" because it also contains
            // "development" and would otherwise take the DEV branch. Anything that matches no
            // environment gets the production prefix.
            if(uri.contains("development-na02") || uri.contains("dev14")) uri = YOTTAA_CDN_DEV_ALT + uri;
            else if(uri.contains("development")) uri = YOTTAA_CDN_DEV + uri;
            else if(uri.contains("staging")) uri = YOTTAA_CDN_STAGING + uri;
            else uri = YOTTAA_CDN_PROD + uri;

            // The whole original URL, scheme included, becomes a suffix of the chosen prefix.
            b.setUri(Uri.parse(uri));

            request = b.build();
        }
        return request;
    }

}
