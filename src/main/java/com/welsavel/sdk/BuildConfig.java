package com.welsavel.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welsavel.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "3.7.1";
  // Fields from build type: release
  public static final String BUILD_GIT_HASH = "74ad01b";
  public static final String BUILD_ID = "20150728-1822";
  public static final String LIBRARY_NAME = "com.welsavel.sdk:sdk-android-core";
}
