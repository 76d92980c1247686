package com.zenmevik.annotation;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.zenmevik.annotation";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ysqguanjia";
  public static final int VERSION_CODE = 223;
  public static final String VERSION_NAME = "2.2.3";
}
