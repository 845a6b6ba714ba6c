/*
 * Shows an about dialog whose text is a version label resource followed by the app version from
 * VersioningHelper. Its only button dismisses it.
 */
package app.android.com.secucloudkav.custom_views.info_dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.utils.VersioningHelper;

/**
 * Click handling is done by the fragment itself, registered on the cancel button in onViewCreated.
 */
public class DialogAbout extends DialogFragment implements View.OnClickListener {

    private Button btnCancel;
    private TextView tvVersion;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_about, container);
    }

    /**
     * Creates the fragment with an empty arguments Bundle, so getArguments() returns a non-null
     * value even though nothing is stored in it.
     */
    public static DialogAbout newInstance() {
        DialogAbout fragment = new DialogAbout();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires the fragment to be shown as a dialog, since getDialog() returns null when it is
        // embedded as a plain fragment.
        getDialog().setTitle(R.string.txt_tv_about_dialog);
        tvVersion = (TextView) view.findViewById(R.id.tvAppVersion);

        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);

        // Version info
        String appVersion = VersioningHelper.getVersion(getActivity());
        // Label and version are joined with no separator added here, so any spacing must come from
        // the string resource.
        tvVersion.setText(new StringBuilder()
                .append(getString(R.string.txt_tv_version_app))
                .append(appVersion));
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            // Only the cancel button dismisses the dialog; clicks from any other view id fall to
            // default and do nothing.
            case R.id.btnCancel:

                dismiss();
                break;

            default:
                break;

        }
    }
}
