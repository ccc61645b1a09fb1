/*
 * Fixed constants for a release build with debugging off. As compile-time constants, callers
 * inline their values.
 */
package com.eltetec.offerwall;

public final class OfferwallBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.eltetec.offerwall";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "1.2.46";
}
