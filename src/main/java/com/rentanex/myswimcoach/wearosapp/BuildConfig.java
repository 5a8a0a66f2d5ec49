package com.rentanex.myswimcoach.wearosapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.rentanex.myswimcoach";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 649080;
  public static final String VERSION_NAME = "6.49.8.0";
}
