package app.android.com.secucloudkav.history;

import android.arch.paging.PagedList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.scanning.BaseFragment;

import com.android.velsario.core.storage.entities.history.HistoryItem;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;

/**
 * Event history page: scans and threats of the last 30 days and the timeline of events.
 */
public class HistoryFragment extends BaseFragment implements FragmentHistoryView {

    private FragmentHistoryPresenter presenter;
    private final RvHistoryAdapter adapter = new RvHistoryAdapter();
    private TextView tvScans;
    private TextView tvThreats;
    private View progressBar;

    public static HistoryFragment newInstance() {
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FragmentHistoryPresenter(
                new FragmentHistoryInteractor(getActivity(), HistoryRepositoryFactory.get()), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        tvScans = view.findViewById(R.id.tv_scans);
        tvThreats = view.findViewById(R.id.tv_threats);
        progressBar = view.findViewById(R.id.progressBar);
        RecyclerView rvHistory = view.findViewById(R.id.rv_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        rvHistory.setAdapter(adapter);
        view.findViewById(R.id.bt_clear).setOnClickListener(v -> presenter.clearHistoryClicked());
        prepareToolbar(view.findViewById(R.id.toolbar));
        return view;
    }

    private void prepareToolbar(Toolbar toolbar) {
        toolbar.setTitle(R.string.title_history);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> closeFragment());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.init();
    }

    @Override
    public void setScans(long amount) {
        tvScans.setText(String.valueOf(amount));
    }

    @Override
    public void setThreats(long amount) {
        tvThreats.setText(String.valueOf(amount));
    }

    @Override
    public void showHistory(PagedList<HistoryItem> pagedList) {
        adapter.submitList(pagedList);
    }

    @Override
    public void progress(boolean enable) {
        progressBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isOptionMenuEnabled() {
        return false;
    }
}
