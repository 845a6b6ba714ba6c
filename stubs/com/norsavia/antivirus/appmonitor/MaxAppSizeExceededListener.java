/*
 * Stand-in for the antivirus SDK's application installation monitor callback for packages too large
 * to scan (com.norsavia.antivirus.appmonitor.MaxAppSizeExceededListener).
 */
package com.norsavia.antivirus.appmonitor;

import android.content.pm.ApplicationInfo;

public interface MaxAppSizeExceededListener {
    void onMaxAppSizeExceeded(ApplicationInfo appInfo);
}
