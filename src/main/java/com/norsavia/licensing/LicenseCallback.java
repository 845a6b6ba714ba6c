/*
 * Declares a single callback that receives an integer status value.
 */
package com.norsavia.licensing;

public interface LicenseCallback {
    void onStatus(int type);
}
