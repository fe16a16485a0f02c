package com.jaltavan.audiojoy;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pitashi.audiojoy.guidedmeditations";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "guidedmeditations";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "1.4.5";
  public static final Integer REALM_SCHEMA_VERSION = 4;
}
