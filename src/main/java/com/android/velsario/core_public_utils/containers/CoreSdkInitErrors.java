package com.android.velsario.core_public_utils.containers;

/**
 * Int codes 1 to 6 for SDK initialization failures: permission, broken database, incompatible
 * version, expired cloud license, and a thrown exception or error.
 */
public class CoreSdkInitErrors {

  public static final int ERR_INSUFFICIENT_PERM = 1;
  public static final int ERR_BROKEN_DB = 2;
  public static final int ERR_INCOMPATIBLE_VERSION = 3;
  public static final int ERR_CLOUD_LICENSE_EXPIRED = 4;
  public static final int ERR_SDK_INIT_EXCEPTION = 5;
  public static final int ERR_SDK_INIT_ERROR = 6;

}
