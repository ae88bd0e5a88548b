package com.drarotix.myantsms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.drarotix.myantsms";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "devProdDemoFull";
  public static final String FLAVOR_demo = "demo";
  public static final String FLAVOR_dev = "dev";
  public static final String FLAVOR_full = "full";
  public static final String FLAVOR_prod = "prod";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1 926";
}
