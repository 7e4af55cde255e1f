package com.accenture.biz.util.rfid;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.accenture.biz.util.rfid.unitech";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "drametix_";
  public static final int VERSION_CODE = 26100701;
  public static final String VERSION_NAME = "1.1.0_r26100701";
  public static final String FLAVOR_vendor = "drametix";
  public static final String FLAVOR_variation = "_";
}
