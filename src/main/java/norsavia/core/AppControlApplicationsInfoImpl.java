/*
 * Immutable holder pairing a previous and a current map of application info keyed by string,
 * exposed through the AppControlApplicationsInfo getters.
 */
package norsavia.core;

import com.norsavia.appcontrol.AppControlApplicationInfo;
import com.norsavia.appcontrol.AppControlApplicationsInfo;

import java.util.Map;

public final class AppControlApplicationsInfoImpl implements AppControlApplicationsInfo {
    private final Map<String, AppControlApplicationInfo> previousAppsInfo;
    private final Map<String, AppControlApplicationInfo> currentAppsInfo;

    /**
     * Both maps are stored by reference, so changes the caller later makes to either map show
     * through the getters.
     */
    public AppControlApplicationsInfoImpl(Map<String, AppControlApplicationInfo> previousAppsInfo, Map<String, AppControlApplicationInfo> currentAppsInfo) {
        this.previousAppsInfo = previousAppsInfo;
        this.currentAppsInfo = currentAppsInfo;
    }

    @Override
    public Map<String, AppControlApplicationInfo> getCurrentAppsInfo() {
        return currentAppsInfo;
    }

    @Override
    public Map<String, AppControlApplicationInfo> getPreviousAppsInfo() {
        return previousAppsInfo;
    }
}
