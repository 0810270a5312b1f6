package com.torderix.biz.ridecodesdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.torderix.biz.ridecodesdk";
  public static final String BUILD_TYPE = "product";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
