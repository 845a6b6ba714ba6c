/*
 * One-shot listener that receives quarantined threat entries as a list of CoreThreatInfo.
 */
package com.android.velsario.core_public_utils.interfaces.quarantine;

import com.android.velsario.core_public_utils.containers.CoreThreatInfo;

import java.util.List;

public interface AppRetrievingCallback {

    void success(List<CoreThreatInfo> apps);
}
