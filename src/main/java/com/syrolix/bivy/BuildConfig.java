package com.syrolix.bivy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syrolix.bivy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bivy";
  public static final int VERSION_CODE = 644;
  public static final String VERSION_NAME = "4.4.65";
}
