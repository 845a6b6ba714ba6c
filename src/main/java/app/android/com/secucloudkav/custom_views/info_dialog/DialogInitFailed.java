/*
 * Shows an error dialog after SDK initialization fails, with a title and description passed
 * through its arguments, and forwards presses of its re-init button to the hosting activity. The
 * host must implement InitFailedDialogListener, because onCreateView casts getActivity() to it.
 * The fragment must be built through newInstance, because onViewCreated reads both argument keys
 * from getArguments().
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

public class DialogInitFailed extends DialogFragment implements View.OnClickListener {

    /**
     * These keys are written by newInstance and read back in onViewCreated, so both places must
     * use the same constants.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";

    private Button btnReInit;
    private TextView tvErrorDescription;

    private InitFailedDialogListener callback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.dialog_reinit_sdk, container);

        // Disabling back-button cancel and outside taps leaves the user no way out of the dialog
        // except the re-init button. That button's handler does not dismiss the dialog, so closing
        // it is up to the listener.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // Throws ClassCastException if the host activity does not implement
        // InitFailedDialogListener.
        callback = (InitFailedDialogListener) getActivity();
        return view;
    }

    /**
     * A null title or content is stored as null and later shown as empty text or an empty title.
     */
    public static DialogInitFailed newInstance(String title, String content) {
        DialogInitFailed fragment = new DialogInitFailed();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnReInit = (Button) view.findViewById(R.id.btnReinit);
        tvErrorDescription = (TextView) view.findViewById(R.id.tvErrorDescription);

        btnReInit.setOnClickListener(this);

        String title = getArguments().getString(KEY_TITLE);
        String errorDescription = getArguments().getString(KEY_CONTENT);
        tvErrorDescription.setText(errorDescription);
        // The title is applied here rather than in onCreateView, so it comes from the same
        // arguments as the description.
        getDialog().setTitle(title);
    }

    private void processReinit() {
        // callback reinit
        if (callback != null) callback.onReInitButtonPress();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // There is no default branch, so clicks from any other view are ignored.
            case R.id.btnReinit:
                processReinit();
                break;
        }
    }

    private void processCancelButtonPress() {
        dismiss();
    }

    /***
     * Callback
     **/
    public interface InitFailedDialogListener {

        /**
         * Called on every re-init press; the dialog stays open afterwards.
         */
        void onReInitButtonPress();
    }
}
