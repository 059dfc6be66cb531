/*
 * Shared constants that the WebView client and the URL handler base inherit, used to match
 * callback URLs and to build the gps scheme.
 */
package com.welsavel.obreria.webview;

public interface WelsavelWebViewCallbackAware {
    String CALLBACK_DEEPLINK = "://banner";
    String CALLBACK_SETCOOKIE = "://set_cookie";
    String CALLBACK_DATASTREAM = "://datastream";
    String CALLBACK_QUERY_STRING_DEST = "dest";
    String CALLBACK_DATA_KEY_SESSIONID = "JSESSIONID";

    String PROTOCOL_GPS = "gps";
    String PROTOCOL_FORMAT = "%s://%s?";

}
