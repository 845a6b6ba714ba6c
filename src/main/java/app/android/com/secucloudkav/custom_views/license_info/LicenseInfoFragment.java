/*
 * Shows license details in a dialog: the expiration date, the hardware-id hash, the installation
 * id, and a colored status line. onViewCreated binds the views, then builds a LicensePresenterImpl
 * around a LicenseInfoInteractor and the anonymous sdkLicenseView and asks it to show the license.
 * Results come back through that view's callbacks, which write into the views bound earlier. Any
 * exception thrown while creating or calling the presenter is logged and its message is put into
 * the status line. A clickable text reopens the EULA dialog.
 */
package app.android.com.secucloudkav.custom_views.license_info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.material_dialogs.DialogEULA;
import app.android.com.secucloudkav.utils.ResourcesHelper;

import com.android.velsario.core.interactors.license.EndpointLicenseManager;
import com.android.velsario.core.interactors.license.LicenseInfoInteractor;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.CoreLicenseInfo;
import com.android.velsario.core_public_utils.interfaces.license.LicensePresenter;
import com.android.velsario.core_public_utils.interfaces.license.LicensePresenterImpl;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LicenseInfoFragment extends DialogFragment implements View.OnClickListener {

    private Button btnCancel;
    private TextView mExpiredDateTextView;
    private TextView mHashOfHardwareIdTextView;
    private TextView mInstallationIdTextView;
    private TextView tvErrorMessage;
    private TextView tvShowAgain;

    /**
     * Kept as a field so the presenter stays referenced after initUIRegardingLicense returns.
     */
    private LicensePresenterImpl licensePresenter;

    /**
     * Public no-argument constructor, which the fragment framework needs to recreate the dialog.
     */
    public LicenseInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.license_info_fragment_custom, container);

        // Requires the fragment to be shown as a dialog, since getDialog() returns null otherwise.
        getDialog().setTitle(getString(R.string.license_info_title));
        return view;
    }

    public static LicenseInfoFragment newInstance() {
        LicenseInfoFragment fragment = new LicenseInfoFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.btnCancel:
                dismiss();
                break;

            // Lets the user reread the EULA from this dialog.
            case R.id.tvShowAgain:
                showLicenseDialog();
                break;

            default:
                break;
        }
    }

    private void showLicenseDialog() {
        // No callback is passed, so nothing in this fragment reacts to the user's choice in the
        // EULA dialog.
        DialogEULA.show(getActivity(), null);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvErrorMessage = (TextView) view.findViewById(R.id.errorMessage);
        mExpiredDateTextView = (TextView) view.findViewById(R.id.tvExpiredDate);
        mHashOfHardwareIdTextView = (TextView) view.findViewById(R.id.tvHashOfHardwareId);
        mInstallationIdTextView = (TextView) view.findViewById(R.id.tvInstallationId);

        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        tvShowAgain = (TextView) view.findViewById(R.id.tvShowAgain);
        tvShowAgain.setOnClickListener(this);

        // Must run after every view is bound, because both the license callbacks and the exception
        // handler write into those views.
        provideLicenseInfoRetrievingSafe();
    }

    private void provideLicenseInfoRetrievingSafe() {
        try {
            initUIRegardingLicense();
        } catch (Exception exc) {
            String message = "Exc during license info retrieving: " + exc.getMessage();
            LogProcessor.log(message);
            tvErrorMessage.setText(message);
        }
    }

    private void initUIRegardingLicense() {
        LicenseInfoInteractor licenseInfoInteractor = new LicenseInfoInteractor(getActivity());
        // Only the license view is supplied to the presenter; its two other constructor arguments
        // are passed as null.
        licensePresenter = new LicensePresenterImpl(
                sdkLicenseView, null, null,
                licenseInfoInteractor
        );

        licensePresenter.showLicense();
    }

    /** Show info */
    private LicensePresenter.SdkLicenseView sdkLicenseView = new LicensePresenter.SdkLicenseView() {

        @Override
        public void showLicenseResult(CoreLicenseInfo licenseInfo) {

            setLicenseInfoToUI(licenseInfo);
        }

        @Override
        public void showLicenseError(String errorMessage) {

            // The error text replaces the expiration date, and the status line and identifiers are
            // left unchanged.
            mExpiredDateTextView.setText(errorMessage);
        }
    };

    private void setLicenseInfoToUI(CoreLicenseInfo licenseInfo) {
        if (licenseInfo != null) {
            // The displayed expiration date comes from EndpointLicenseManager, not from
            // licenseInfo. The license info's own expiration value is only written to the log.
            Date date = new EndpointLicenseManager().getExpirationDate();
            // The pattern gives a zero-padded day and month and a four-digit year, separated by
            // dots.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

            mExpiredDateTextView.setText(simpleDateFormat.format(date));
            printExpDateOfLicenseSDKToLogs(licenseInfo.getProtectionCoreLicenseExpDateVal());

            updateResultInfoLabel(getString(R.string.license_successful_activation), true);
            setInfoAboutIdentifiers(licenseInfo);
        }

        else {
            // With null info, only the date field changes; the status line and identifiers keep
            // their layout defaults.
            mExpiredDateTextView.setText(R.string.license_not_available);
        }
    }

    private void printExpDateOfLicenseSDKToLogs(long expDateSeconds) {
        // The value arrives in seconds and Date expects milliseconds, so 1700000000 becomes
        // 1700000000000. Zero is treated as no license and logs the not-available string.
        final long sourceTimeMSec = expDateSeconds * 1000;
        final String licenseExpDateStr = sourceTimeMSec == 0
                ? getString(R.string.license_not_available)
                : new SimpleDateFormat("dd.MM.yyyy")
                .format(new Date(sourceTimeMSec));

        LogProcessor.log("License SDK exp date: " + licenseExpDateStr);
    }

    private void setInfoAboutIdentifiers(CoreLicenseInfo licenseInfo) {
        mHashOfHardwareIdTextView.setText(licenseInfo.getHashOfHardwareId());
        mInstallationIdTextView.setText(licenseInfo.getInstallationId());
    }

    /** Result info label update */
    private void updateResultInfoLabel(CharSequence message, boolean isSuccess) {
        tvErrorMessage.setText(message);
        // In this file it is called only with true, so the status line always gets the success
        // color here.
        final int colorId = isSuccess ? R.color.success : R.color.error;
        tvErrorMessage.setTextColor(ResourcesHelper.getColorSafe(getContext(), colorId));
    }
}
