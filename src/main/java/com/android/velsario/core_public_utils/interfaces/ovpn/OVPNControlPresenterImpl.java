/*
 * Connects the OpenVPN control view to a BaseOvpnInteractor. User requests go one way: each public
 * method calls exactly one interactor operation. Events come back the other way through
 * interactorCallback, which the constructor registers and which relays each event to the matching
 * view method. The view is checked for null before every relay, but the interactor must be
 * non-null because the constructor calls it directly.
 */
package com.android.velsario.core_public_utils.interfaces.ovpn;

import com.android.velsario.core_public_utils.containers.CoreOvpnProfileInfo;
import com.android.velsario.core_public_utils.containers.CoreOvpnSettings;
import com.android.velsario.core_public_utils.containers.ErrInfo;

public class OVPNControlPresenterImpl implements OVPNControlPresenter {
    private BaseOvpnInteractor interactor;
    private OVPNControlPresenter.OPVNControlView ovpnControlView;
    /**
     * Adapter from interactor events to view calls. It is created at field initialisation, so it
     * already exists when the constructor passes it to setCallback. Each method drops its event if
     * the view is null.
     */
    private BaseOvpnInteractor.OvpnControlCallback interactorCallback = new BaseOvpnInteractor.OvpnControlCallback() {
        @Override
        public void onSavingStart() {
            if (ovpnControlView != null)
                ovpnControlView.showSettingsSavingStart();
        }

        @Override
        public void onSavingFinish(boolean success, boolean restartRequired) {
            if (ovpnControlView != null)
                ovpnControlView.showSavingSettingsFinish(success, restartRequired);
        }

        @Override
        public void onRetrieve(CoreOvpnSettings settings) {
            if (ovpnControlView != null)
                ovpnControlView.showActualOVPNSettings(settings);
        }

        @Override
        public void onRetrieveStart() {
            if (ovpnControlView != null)
                ovpnControlView.showSettingsRetrievingStart();
        }

        @Override
        public void onProfileRemovingStart() {
            if (ovpnControlView != null)
                ovpnControlView.showProfileRemovingStart();
        }

        @Override
        public void onProfileRemovingFinish(boolean success) {
            if (ovpnControlView != null)
                ovpnControlView.showProfileRemovingFinish(success);
        }

        @Override
        public void onProfileRemovingError(ErrInfo errInfo) {
            if (ovpnControlView != null)
                ovpnControlView.showProfileRemovingError(errInfo);
        }

        @Override
        public void onProfileInfoBuildingStarted() {
            if (ovpnControlView != null) {
                ovpnControlView.showProfileInfoRequestingStart();
            }
        }

        @Override
        public void onProfileInfoBuilt(CoreOvpnProfileInfo profileInfo) {
            if (ovpnControlView != null) {
                ovpnControlView.showProfileInfo(profileInfo);
            }
        }

        @Override
        public void onProfileInfoBuildError(ErrInfo errInfo) {
            if (ovpnControlView != null)
                ovpnControlView.showProfileInfoProcessingError(errInfo);
        }


        @Override
        public void onProfileDownloadStarted() {
            if (ovpnControlView != null)
                ovpnControlView.showProfileDownloadingStart();
        }

        // This callback carries no flag, so a finished download is always shown as
        // showProfileDownloadingResult(true). Errors take the onProfileDownloadError path.
        @Override
        public void onProfileDownloadFinished() {
            if (ovpnControlView != null)
                ovpnControlView.showProfileDownloadingResult(true);
        }

        @Override
        public void onProfileDownloadError(ErrInfo errInfo) {
            if (ovpnControlView != null)
                ovpnControlView.showProfileDownloadingError(errInfo);
        }

    };

    /**
     * Both arguments are stored before setCallback is called, so an event emitted during
     * registration already finds the view. A null interactor throws NullPointerException here.
     */
    public OVPNControlPresenterImpl(BaseOvpnInteractor interactor, OVPNControlPresenter.OPVNControlView ovpnControlView) {
        this.interactor = interactor;
        this.ovpnControlView = ovpnControlView;
        this.interactor.setCallback(interactorCallback);
    }

    @Override
    public void setOvpnRelatedSettings(CoreOvpnSettings params) {
        interactor.saveOVPNSettings(params);
    }

    @Override
    public void requestOvpnRelatedSettings() {
        interactor.getOVPNSettings();
    }

    @Override
    public void removeOVPNProfile() {
        interactor.removeProfile();
    }

    /**
     * Maps the presenter's request onto the interactor's showProfileInfo. This presenter shows
     * profile info only through the profile-info callbacks above.
     */
    @Override
    public void requestOvpnProfileInfo() {
        interactor.showProfileInfo();
    }

    @Override
    public void initiateProfileDownloading() {
        interactor.downloadProfile();
    }

}
