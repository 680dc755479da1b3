package com.jd.esign;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jd.sscsign";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productNormal";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
  public static final String API_BASE_URL = "https://sscsign.jd.com";
  public static final String H5_BASE_URL = "https://sscsign.jd.com/mobile/";
  public static final boolean HACK = false;
  public static final String VERTUAL_PORT = "/app";
  public static final String FLAVOR_mode = "product";
  public static final String FLAVOR_hack = "normal"; // 正常模式
}
