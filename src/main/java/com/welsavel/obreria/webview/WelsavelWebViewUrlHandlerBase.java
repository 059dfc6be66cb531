/*
 * Handles callbacks from the web page. set_cookie URLs carry a URL-encoded JSON array of
 * name/value pairs, which are copied into the WebView CookieManager. Banner deep links start the
 * configured activity with the URL as data, and datastream URLs are split into query parameters.
 * Static helpers fill the WebView cookie store from two other sources: selected ConfigManager
 * info-packet entries and Ion's session cookies. Subclasses supply onUrlLoaded, onUrlIntercepted
 * and the page-load hooks.
 */
package com.welsavel.obreria.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welsavel.sdk.config.ConfigManager;
import com.koushikdutta.ion.Ion;

import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class WelsavelWebViewUrlHandlerBase implements WelsavelWebViewUrlHandler, WelsavelWebViewCallbackAware {

    private static final String
            TAG = WelsavelWebViewUrlHandlerBase.class.getCanonicalName();

    private Context mContext;

    private String mLastOpenedUrl;
    private String mUrlAssetHost;
    private String mUrlSiteHost;
    private String mUrlAppHost;

    /**
     * This starts at construction time. The first deep link still opens, because mLastOpenedUrl
     * stays null until then and url.equals(null) is false.
     */
    private Date mLastLinkOpenedTimeStamp = new Date();
    /**
     * The activity class launched for deep links. When it is null, deep links are only logged.
     */
    private Class mDeepLinkClass;

    public WelsavelWebViewUrlHandlerBase(Context context, final String urlAppHost, final String urlAssetHost, final String urlSiteHost, @Nullable Class deepLinkClass) {
        mUrlAppHost = urlAppHost;
        mUrlSiteHost = urlAssetHost;
        mUrlAssetHost = urlSiteHost;
        mContext = context;
        mDeepLinkClass = deepLinkClass;
    }

    @Override
    public void onSetCookieReceived(String url) {
        // Only text that exactly matches this prefix is removed. The rest is treated as a
        // URL-encoded JSON array such as [{"name":"a","value":"1"}].
        String urlEncodedData = url.replace("gps://set_cookie?data=", "");

        String decodedData = null;
        try {
            // UTF-8 is always supported, so the catch is not expected to run; if it did,
            // decodedData would stay null and no cookie would be set.
            decodedData = URLDecoder.decode(urlEncodedData, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty payload skips all cookie work. A payload that is not a JSON array, or an entry
        // lacking name or value, throws out of this method.
        if (!TextUtils.isEmpty(decodedData)) {
            JsonElement ele = new JsonParser().parse(decodedData);
            JsonArray jArr = ele.getAsJsonArray();
            int len = jArr.size();

            CookieManager wbCm = CookieManager.getInstance();

            for (int i = 0; i < len; i++) {

                JsonObject jObj = jArr.get(i).getAsJsonObject();
                String cName = jObj.get("name").getAsString();
                String cValue = jObj.get("value").getAsString();

                // Only name=value is written, with no domain, path or expiry attributes. For
                // example, name a and value 1 give "a=1;".
                String setCookieHeader = String.format("%s=%s;", cName, cValue);

                // web ui will send cookies with both site and asset domains, so make sure we have them in the CookieManager
                wbCm.setCookie(mUrlSiteHost, setCookieHeader);
                wbCm.setCookie(mUrlAssetHost, setCookieHeader);
            }
            // Cookies are synced once after the loop rather than once per cookie.
            // CookieSyncManager.getInstance throws unless createInstance was called earlier in the
            // process.
            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    public void onDataStreamReceived(final String url) {
        String queryString = url.replace("gps://datastream?", "");
        splitQuery(queryString);
    }

    @Override
    public void onDeepLinkReceived(final WebView webView, final String url) {
        if (mDeepLinkClass == null) {
            Log.e(TAG, "Deeplink handler was null. Did you pass it in the constructor?");
        } else {
            // stop rapid looping of deeplinks coming from the backend.
            Date now = new Date();
            // A repeat is dropped only when it matches the last opened URL and less than 3000 ms
            // have passed. Dropped repeats do not move the timestamp, so a URL sent every second
            // opens at t=0, 3000 and 6000. A different URL always opens and restarts the window.
            if (now.getTime() - mLastLinkOpenedTimeStamp.getTime() < 3000L && url.equals(mLastOpenedUrl))
                return;
            else {
                mLastLinkOpenedTimeStamp = new Date();
                mLastOpenedUrl = url;
            }
            Intent deepLink = new Intent(webView.getContext(), mDeepLinkClass);
            // The deep-link URL becomes the Intent data, so the target activity reads it back with
            // getIntent().getData().
            deepLink.setData(Uri.parse(url));
            webView.getContext().startActivity(deepLink);
        }
    }

    /**
     * Builds one cookie named info whose value is the URL-encoded JSON of only the os_version,
     * platform_id and release_id entries. Other keys are ignored, and a missing key is simply
     * absent, e.g. {"os_version":"5.1"} alone.
     */
    public static void addInfoCookie(String domain) {
        final Map<String, Object> infoPacket = new HashMap<>();

        for (Map.Entry entry : ConfigManager.getInstance().getInfoPacketMap().entrySet()) {
            if (entry.getKey().equals("os_version"))
                infoPacket.put("os_version", entry.getValue());
            else if (entry.getKey().equals("platform_id"))
                infoPacket.put("platform_id", entry.getValue());
            else if (entry.getKey().equals("release_id"))
                infoPacket.put("release_id", entry.getValue());
        }

        Gson gson = new Gson();
        // HashMap has no fixed key order, so the field order inside the JSON may differ between
        // calls.
        String infoPacketString = gson.toJson(infoPacket);
        try {
            infoPacketString = String.format("%s=%s;", "info", URLEncoder.encode(infoPacketString, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }

        CookieManager wbCm = CookieManager.getInstance();

        // domain is passed as the URL argument of setCookie. The cookie string carries no Domain
        // attribute of its own.
        wbCm.setCookie(domain, infoPacketString);

    }

    /**
     * Only name and value are copied, so path and expiry are dropped. Names match without case, so
     * jsessionid or SESSION also qualify.
     */
    public static void addSessionCookies(Context context, String domain) {
        // The com.koushikdutta.ion.Ion middleware provides access to the underlying cookie store.
        // Here we're just pulling the session cookies and putting them into the
        // webview cookie manager
        List<HttpCookie> list = Ion.getDefault(context).getCookieMiddleware().getCookieStore().getCookies();
        // A null or empty store returns without touching the CookieManager.
        if (list != null && !list.isEmpty()) {
            CookieManager wbCm = CookieManager.getInstance();

            for (HttpCookie cookie : list) {
                // the cookie is transferred regardless of its secure status.
                if (WelsavelWebViewCallbackAware.CALLBACK_DATA_KEY_SESSIONID.equalsIgnoreCase(cookie.getName()) || "session".equalsIgnoreCase(cookie.getName())) {
                    String setCookieHeader = String.format("%s=%s;", cookie.getName(), cookie.getValue());
                    wbCm.setCookie(domain, setCookieHeader);
                }
            }
        }
    }

    /**
     * Splits a raw query on & and groups values by key in a TreeMap, so keys come back sorted and
     * a repeated key keeps all its values in order. Keys and values are UTF-8 decoded, except that
     * a pair with no = or a leading = keeps its raw text as the key. For example, b=2&a=1&a=&c
     * gives {a=[1, null], b=[2], c=[null]}, and an empty query gives {""=[null]}.
     */
    public static Map<String, List<String>> splitQuery(String query) {
        Map<String, List<String>> query_pairs = new TreeMap<>();
        try {
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String key, s;
                int idx = pair.indexOf("=");
                if(idx > 0)
                    key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
                else
                    key = pair;
                if (!query_pairs.containsKey(key)) {
                    query_pairs.put(key, new LinkedList<String>());
                }
                if (idx > 0 && pair.length() > idx + 1)
                    s = URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
                else s = null;
                query_pairs.get(key).add(s);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return query_pairs;
    }
}
