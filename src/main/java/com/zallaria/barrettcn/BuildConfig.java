package com.zallaria.barrettcn;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zallaria.barrettcn";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1200035901;
  public static final String VERSION_NAME = "12.0.3";
}
