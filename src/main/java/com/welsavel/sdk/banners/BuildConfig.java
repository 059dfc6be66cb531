package com.welsavel.sdk.banners;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.welsavel.sdk.banners";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "1.2.0";
    // Fields from build type: release
    public static final String BUILD_ID = "20150727-1550";
    public static final String BUILD_GIT_HASH = "7d5a404";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_NAME = "com.welsavel.sdk:sdk-android-banners";
}
