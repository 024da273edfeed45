/*
 * Compile-time build constants: debugging off, release build type, fixed application id.
 */
package com.alrebex.banner;

public final class BannerBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alrebex.banner";
  public static final String BUILD_TYPE = "release";
}
