/*
 * Callbacks InitSdkInteractor uses for the permission-asking state, the antivirus handover,
 * starting the SDK service, and final success or failure codes.
 */
package com.android.velsario.core.interactors.sdk_initialization;

import com.norsavia.antivirus.Antivirus;

public interface InitializationListener {
    void onInitComplete();

    void onInitFailedEvent(int eventCode, String message);

    void notifyPermissionAskingState(boolean status);

    void setAntivirusComponent(Antivirus antivirus);

    void initSdkService();
}
