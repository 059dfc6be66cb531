/*
 * Holds the action names for messages passed over WebViews as compile-time string constants in one
 * object, so every use site refers to the same text. Most names come in pairs, where the second
 * adds a Response suffix to the first, such as putData and putDataResponse. Others, such as
 * toggleLogging, logMessage and heightChanged, have no paired name. Each const val is inlined
 * where it is used, so a changed string takes effect only in code compiled against it.
 */
package com.selviren.mobile.sdk.core.communication.constants

/**
 * Enumerates the different action names that are supported over WebViews.
 */
internal object WebViewMessageActions {

    /**
     * This is the partner of HIDE_INTERNAL_BROWSER, which is declared at the end of the object;
     * declaration order does not affect the values.
     */
    const val HIDE_INTERNAL_BROWSER_RESPONSE = "hideInternalBrowserResponse"
    const val OPEN_EXTERNAL_BROWSER =  "openExternalBrowser"
    const val OPEN_EXTERNAL_BROWSER_RESPONSE =  "openExternalBrowserResponse"
    const val HIDE_ON_URL_INTERNAL_BROWSER = "hideOnUrlInternalBrowser"
    const val SHOW_SANDBOXED_INTERNAL_BROWSER = "showSandboxedInternalBrowser"
    const val SHOW_SANDBOXED_INTERNAL_BROWSER_RESPONSE = "showSandboxedInternalBrowserResponse"
    const val TEST_EXTERNAL_APP = "testExternalApp"
    const val TEST_EXTERNAL_APP_RESPONSE = "testExternalAppResponse"
    const val OPEN_EXTERNAL_APP =  "openExternalApp"
    const val OPEN_EXTERNAL_APP_RESPONSE =  "openExternalAppResponse"
    const val PUT_DATA = "putData"
    const val PUT_DATA_RESPONSE = "putDataResponse"
    const val GET_DATA = "getData"
    const val GET_DATA_RESPONSE = "getDataResponse"
    const val TOGGLE_LOGGING = "toggleLogging"
    const val LOG_MESSAGE = "logMessage"
    /**
     * The 3D Secure pair breaks the suffix pattern: show3DSecure is matched by completed3DSecure.
     */
    const val SHOW_3D_SECURE = "show3DSecure"
    const val COMPLETED_3D_SECURE = "completed3DSecure"
    const val MERCHANT_EVENT = "merchantEvent"
    const val COMPONENT_STATUS = "componentStatus"
    /**
     * The HTTP pair also breaks the suffix pattern: httpRequest is paired with httpResponse, not
     * httpRequestResponse.
     */
    const val HTTP_REQUEST = "httpRequest"
    const val HTTP_RESPONSE = "httpResponse"
    const val GET_API_FEATURES = "getApiFeatures"
    const val GET_API_FEATURES_RESPONSE = "getApiFeaturesResponse"
    const val SET_EXPERIMENTS = "setExperiments"
    const val SHARE_FILE = "shareFile"
    const val SHARE_FILE_RESPONSE = "shareFileResponse"
    /**
     * None of the three routing actions has a Response name.
     */
    const val ACTION_TO_COMPONENT = "actionToComponent"
    const val ACTION_TO_NATIVE = "actionToNative"
    const val ACTION_TO_WEB_VIEW = "actionToWebView"
    const val HANDSHAKE = "handshake"
    const val HANDSHAKE_RESPONSE = "handshakeResponse"
    const val HEIGHT_CHANGED = "heightChanged"
    /**
     * Each fullscreen action has a counterpart that adds the Response suffix.
     */
    const val FULLSCREEN_REPLACE_WEB_VIEW = "fullscreenReplaceWebView"
    const val FULLSCREEN_REPLACE_WEB_VIEW_RESPONSE = "fullscreenReplaceWebViewResponse"
    const val FULLSCREEN_MOVE_WEB_VIEW = "fullscreenMoveWebView"
    const val FULLSCREEN_MOVE_WEB_VIEW_RESPONSE = "fullscreenMoveWebViewResponse"
    const val FULLSCREEN_REPLACE_OVERLAY = "fullscreenReplaceOverlay"
    const val FULLSCREEN_REPLACE_OVERLAY_RESPONSE = "fullscreenReplaceOverlayResponse"
    const val FULLSCREEN_RESTORE_WEB_VIEW = "fullscreenRestoreWebView"
    const val FULLSCREEN_RESTORE_WEB_VIEW_RESPONSE = "fullscreenRestoreWebViewResponse"
    const val FULLSCREEN_LOAD_URL = "fullscreenLoadUrl"
    const val FULLSCREEN_LOAD_URL_RESPONSE = "fullscreenLoadUrlResponse"
    const val FULLSCREEN_SHOW = "fullscreenShow"
    const val FULLSCREEN_SHOW_RESPONSE = "fullscreenShowResponse"
    const val FULLSCREEN_HIDE = "fullscreenHide"
    const val FULLSCREEN_HIDE_RESPONSE = "fullscreenHideResponse"
    /**
     * Neither BACK_BUTTON_PRESSED nor FOCUS_SCROLL has a Response name.
     */
    const val BACK_BUTTON_PRESSED = "backButtonPressed"
    const val FOCUS_SCROLL = "focusScroll"
    const val SHOW_INTERNAL_BROWSER = "showInternalBrowser"
    const val SHOW_INTERNAL_BROWSER_RESPONSE = "showInternalBrowserResponse"
    const val HIDE_INTERNAL_BROWSER = "hideInternalBrowser"
}
