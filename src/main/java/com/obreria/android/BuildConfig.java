package com.obreria.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
