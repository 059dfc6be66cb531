package com.welsavel.sdk.gcm;

// CHECKSTYLE:OFF
/**
 * Build Config Class
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.welsavel.sdk.gcm";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "1.1.3";

    public static final String BUILD_ID = "20150721-1518";
    public static final String BUILD_GIT_HASH = "caa11b1";

    public static final String LIBRARY_NAME = "com.welsavel.sdk:sdk-android-gcm";
}
// CHECKSTYLE:ON
