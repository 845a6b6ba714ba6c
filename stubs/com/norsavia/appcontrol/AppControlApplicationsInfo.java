// Stand-in for the SDK's app-control API (not in this code base): the applications before and after a change.
package com.norsavia.appcontrol;

import java.util.Map;

public interface AppControlApplicationsInfo {
    Map<String, AppControlApplicationInfo> getCurrentAppsInfo();

    Map<String, AppControlApplicationInfo> getPreviousAppsInfo();
}
