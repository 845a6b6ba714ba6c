package com.android.velsario.core_public_utils.containers;

/**
 * Holds two int error codes: one for SDK initialization and a default.
 */
public class CoreConst {
	
	public static final int ERR_SDK_INIT_RELATED = 11;
	
	public static final int ERR_DEFAULT_CODE = 1;

}
