package com.solvotor.login;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solvotor.login";
  public static final String BUILD_TYPE = "release";
  public static final String keyOne = "YOUR_KEY_ONE";
  public static final String keyTwo = "YOUR_KEY_TWO";
}
