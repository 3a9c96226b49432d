package com.crystal.wallethr;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.crystal.wallethr";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "full";
  public static final int VERSION_CODE = 59;
  public static final String VERSION_NAME = "2.0.59";
}
