/*
 * Contract for an OpenVPN profile backend: show profile info, download it, read or save settings,
 * and remove the profile. Every operation returns void, so outcomes arrive only through the
 * OvpnControlCallback given to setCallback, as start, finish and error events.
 */
package com.android.velsario.core_public_utils.interfaces.ovpn;

import com.android.velsario.core_public_utils.containers.CoreOvpnProfileInfo;
import com.android.velsario.core_public_utils.containers.CoreOvpnSettings;
import com.android.velsario.core_public_utils.containers.ErrInfo;

public interface BaseOvpnInteractor {

    void showProfileInfo();

    void downloadProfile();

    void getOVPNSettings();

    void saveOVPNSettings(CoreOvpnSettings settings);

    void removeProfile();

    void setCallback(OvpnControlCallback callback);

    interface OvpnControlCallback {

        void onSavingStart();

        /**
         * OVPNControlPresenterImpl passes success and restartRequired on to the view unchanged.
         */
        void onSavingFinish(boolean success, boolean restartRequired);

        void onRetrieve(CoreOvpnSettings settings);

        void onRetrieveStart();

        void onProfileRemovingStart();

        void onProfileRemovingFinish(boolean success);

        void onProfileRemovingError(ErrInfo errInfo);

        void onProfileInfoBuildingStarted();

        void onProfileInfoBuilt(CoreOvpnProfileInfo profileInfo);

        void onProfileInfoBuildError(ErrInfo errInfo);

        void onProfileDownloadStarted();

        void onProfileDownloadFinished();

        void onProfileDownloadError(ErrInfo errInfo);
    }
}
