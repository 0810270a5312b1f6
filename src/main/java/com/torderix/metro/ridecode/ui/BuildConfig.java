package com.torderix.metro.ridecode.ui;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.torderix.metro.ridecode.ui";
  public static final String LIBRARY_PACKAGE_NAME = "com.torderix.metro.ridecode.ui";
  public static final String BUILD_TYPE = "beta";
  public static final String FLAVOR = "";
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = -1;
}
