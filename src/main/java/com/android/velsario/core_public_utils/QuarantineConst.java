package com.android.velsario.core_public_utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source-retained annotation type holding one int quarantine message code; annotation fields are
 * implicitly public static final.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface QuarantineConst {

  int MSG_EMPTY_QUARANTINE = 1;

}
