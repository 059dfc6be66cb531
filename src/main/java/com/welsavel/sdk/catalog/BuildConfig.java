package com.welsavel.sdk.catalog;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welsavel.sdk.catalog";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.1.1";
  public static final String BUILD_GIT_HASH = "67d2703";
  public static final String BUILD_ID = "20150721-1733";
  public static final String LIBRARY_NAME = "com.welsavel.sdk:sdk-android-catalog";
}
