package com.solvotor.cocreate;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.solvotor.cocreate";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 12;

  public static final String VERSION_NAME = "1.0.4";

  public static final String BUCKET_NAME = "example-resource-test";

  public static final String OSS_ENDPOINT = "oss-cn-hangzhou.aliyuncs.com";

  public static final String URL_SCHEME = "file";

  public static final String FLAVOR = "";

  public static final String WECHAT_APP_ID = com.solvotor.cocreate.payment.PaymentConfig.WECHAT_APP_ID;
}
