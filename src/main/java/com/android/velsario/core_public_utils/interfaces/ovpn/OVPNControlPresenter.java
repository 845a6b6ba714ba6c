/*
 * Presenter and view contracts for the OpenVPN control screen. The presenter side takes user
 * requests. The view side receives start, result and error events, one group per operation, which
 * OVPNControlPresenterImpl fills from the interactor callback.
 */
package com.android.velsario.core_public_utils.interfaces.ovpn;

import com.android.velsario.core_public_utils.containers.CoreOvpnProfileInfo;
import com.android.velsario.core_public_utils.containers.CoreOvpnSettings;
import com.android.velsario.core_public_utils.containers.ErrInfo;

public interface OVPNControlPresenter {

    void setOvpnRelatedSettings(CoreOvpnSettings params);

    void requestOvpnRelatedSettings();

    void requestOvpnProfileInfo();

    void initiateProfileDownloading();

    void removeOVPNProfile();

    interface OPVNControlView {

        void showSettingsSavingStart();

        void showSavingSettingsFinish(boolean success, boolean restartRequired);

        void showActualOVPNSettings(CoreOvpnSettings params);

        void showSettingsRetrievingStart();

        void showProfileInfoRequestingStart();

        void showProfileInfoProcessingError(ErrInfo errInfo);

        void showProfileInfo(CoreOvpnProfileInfo profileInfo);

        void showProfileRemovingStart();

        void showProfileRemovingFinish(boolean success);

        void showProfileRemovingError(ErrInfo errInfo);

        void showProfileDownloadingStart();

        /**
         * OVPNControlPresenterImpl only ever calls this with true. Download failures reach the
         * view through showProfileDownloadingError instead.
         */
        void showProfileDownloadingResult(boolean success);

        void showProfileDownloadingError(ErrInfo errInfo);
    }

}
