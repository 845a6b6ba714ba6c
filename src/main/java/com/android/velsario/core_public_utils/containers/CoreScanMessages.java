package com.android.velsario.core_public_utils.containers;

/**
 * Holds a single int scan message code constant, equal to 1.
 */
public class CoreScanMessages {

  public static final int MSG_STOP_IN_PROGRESS = 1;

}
