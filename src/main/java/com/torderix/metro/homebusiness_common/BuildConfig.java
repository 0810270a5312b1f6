package com.torderix.metro.homebusiness_common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.torderix.metro.homebusiness_common";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.torderix.metro.homebusiness_common";
  public static final String BUILD_TYPE = "beta";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3010000;
  public static final String VERSION_NAME = "3.1.0";
}
