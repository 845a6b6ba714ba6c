package app.android.com.secucloudkav;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velsario.endpoint.velsario";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "velsario";
  public static final int VERSION_CODE = 119;
  public static final String VERSION_NAME = "v20.019";
}
