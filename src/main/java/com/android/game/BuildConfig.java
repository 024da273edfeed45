package com.android.game;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.android.game";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.110";
  public static final String ANALYTICS_STATE = "off";
  public static final String DEFAULT_CHANNEL = "default";
  public static final String AD_ID_PREFIX = "robcoin-max-";
  public static final String CHANNEL_TAG = "";
  public static final int SCHEMA_VERSION = 1;
  public static final String RELEASE_VERSION = "1.0.110";
  public static final String CRASH_REPORTING_STATE = "off";
  public static final String APP_NAME = "robcoin";
  public static final String EXTRA_CONFIG_A = "";
  public static final String EXTRA_CONFIG_B = "";
}
