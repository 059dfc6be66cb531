package com.welsavel.sdk.stores;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.1.4";
  // Fields from build type: release
  public static final String BUILD_ID = "20150812-1303";
  public static final String APPLICATION_ID = "com.welsavel.sdk.stores";
  public static final String BUILD_GIT_HASH = "487dd15";
  public static final String FLAVOR = "";
  public static final String BUILD_TYPE = "release";
  public static final String LIBRARY_NAME = "com.welsavel.sdk:sdk-android-stores";
}
