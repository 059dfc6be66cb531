package com.welsavel.sdk.promos;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.welsavel.sdk.promos";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String BUILD_ID = "20151015-1542";
    public static final String BUILD_GIT_HASH = "c921e27";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.1";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_NAME = "com.welsavel.sdk:sdk-android-promos";
}
