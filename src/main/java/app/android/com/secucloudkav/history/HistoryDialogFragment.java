/*
 * Dialog listing threat history records. Once its view exists it finds its widgets and builds a
 * HistoryPresenterImpl around the historyView callbacks, which requests the history at once. A
 * non-empty result fills the RecyclerView, an empty one shows a toast and closes the dialog, and
 * errors show a toast. Remove All asks the presenter to clear; when clearing finishes, the
 * empty-list path closes the dialog and the host activity runs its analysis again.
 */
package app.android.com.secucloudkav.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.main_activity.AntivirusMainActivity;
import app.android.com.secucloudkav.utils.ToastHelper;

import com.android.velsario.core.interactors.history.HistoryInteractor;
import com.android.velsario.core_public_utils.containers.CoreHistoryInfo;
import com.android.velsario.core_public_utils.interfaces.history.HistoryPresenter;
import com.android.velsario.core_public_utils.interfaces.history.HistoryPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class HistoryDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String VIRUSES_FOUND = "VIRUSES_FOUND";
    private RecyclerView rvThreats;
    private ProgressBar progressBar;
    private Button btnRemoveAll;
    private Button btnCancel;
    private HistoryItemAdapter adapter;
    private HistoryPresenterImpl historyPresenter;

    public static HistoryDialogFragment newInstance(boolean virusesFound) {
        Bundle args = new Bundle();
        args.putBoolean(VIRUSES_FOUND, virusesFound);
        HistoryDialogFragment fragment = new HistoryDialogFragment();
        fragment.setArguments(args);
        // The style is set before the dialog is created, so it applies to the dialog window.
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppDialogTheme);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assumes the fragment is shown as a dialog; getDialog returns null when it is embedded in
        // a layout instead.
        getDialog().setTitle(getString(R.string.txt_tv_threat_history_dialog));
        return inflater.inflate(R.layout.custom_history_dialog, container);
    }

    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        // Widgets must be found before the history request, because the presenter's callbacks
        // write to progressBar and the list.
        super.onViewCreated(view, savedInstanceState);
        // Init Views
        findViews(view);
        // Threats related
        historyProcessingRelated();
    }

    private void findViews(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        rvThreats = (RecyclerView) view.findViewById(R.id.rvHistory);
        btnRemoveAll = (Button) view.findViewById(R.id.btnRemoveAll);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);

        btnRemoveAll.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private void prepareRecyclerView(List<CoreHistoryInfo> histories) {
        // Each call creates a new adapter for the given list and replaces any adapter set before.
        rvThreats.setHasFixedSize(true);
        rvThreats.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HistoryItemAdapter(histories, getActivity());
        rvThreats.setAdapter(adapter);
        rvThreats.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View viewClicked) {
        switch (viewClicked.getId()) {
            case R.id.btnRemoveAll:
                // Progress and the outcome of clearing arrive through historyView, not here.
                historyPresenter.clearHistory();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    // Threats history related start
    public void historyProcessingRelated() {
        HistoryInteractor historyInteractor = new HistoryInteractor();
        // historyView is a field set when the fragment is constructed, so it already exists here
        // even though it is declared further down.
        historyPresenter = new HistoryPresenterImpl(historyView, historyInteractor);
        historyPresenter.buildHistory();
    }

    private void processHistoryList(List<CoreHistoryInfo> histories) {
        // An empty result is never shown as an empty list: the user gets a toast and the dialog
        // closes.
        if (histories == null || histories.size() == 0) {
            ToastHelper.useLongToast(getActivity(), getString(R.string.msg_threats_empty_list));
            dismiss();
        } else {
            prepareRecyclerView(histories);
        }
        // Progress is hidden in both cases, even after dismiss has been called.
        progressBar.setVisibility(View.GONE);
    }

    private void processExcDuringThreatsHistory(int errCode, String errMsg) {
        // With no message, the numeric code is appended directly to the generic text, so code 5
        // gives that text followed by 5.
        if (TextUtils.isEmpty(errMsg)) {
            showToast(getString(R.string.msg_exc_during_history) + errCode);
        } else {
            showToast(errMsg);
        }
    }

    private HistoryPresenter.HistoryView historyView =
            new HistoryPresenter.HistoryView() {
                @Override
                public void showHistoryRetrievingStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void showHistory(List<CoreHistoryInfo> history) {
                    processHistoryList(history);
                }

                @Override
                public void showHistoryRetrievingError(int errCode, String errMsg) {
                    processExcDuringThreatsHistory(errCode, errMsg);
                    // The dialog stays open after an error.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onStartHistoryClearing() {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinishHistoryClearing(boolean isFinished) {
                    // Whatever isFinished holds, the empty-list path runs and closes the dialog,
                    // and the host activity must be an AntivirusMainActivity for the cast that
                    // follows.
                    processHistoryList(new ArrayList<CoreHistoryInfo>());
                    // Refresh main activity by means AntivirusMainActivity
                    ((AntivirusMainActivity) getActivity()).forceAnalysis();
                }
            };
    // Threats history related ended

    private void showToast(String msg) {
        ToastHelper.useLongToast(getActivity(), msg);
    }
}
