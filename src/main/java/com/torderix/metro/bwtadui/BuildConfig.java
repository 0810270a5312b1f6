package com.torderix.metro.bwtadui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.torderix.metro.bwtadui";
  public static final String BUILD_TYPE = "beta";
  public static final String FLAVOR = "";
  @Deprecated
  public static final String APPLICATION_ID = "com.torderix.metro.bwtadui";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
