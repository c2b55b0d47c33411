package com.ixdevan.masterrubismind;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixdevan.masterrubismind";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.2.0";
  public static final int VERSION_CODE = 53;
}
