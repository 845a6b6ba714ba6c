package com.android.velsario.core_public_utils;

/**
 * Holds one string key constant whose name refers to threat data.
 */
public class RTPConst {

  public static final String THREAT_KEY = "rtp_key";

}
