package com.welsavel.sdk.beacons;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welsavel.sdk.beacons";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.3.0";
  public static final String BUILD_GIT_HASH = "7ad745c";
  public static final String BUILD_ID = "20151008-1713";
  public static final String LIBRARY_NAME = "com.welsavel.sdk:sdk-android-beacons";
}
