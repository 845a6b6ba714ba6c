/*
 * Screen listing quarantined files and suspicious apps in two collapsible sections, each with a
 * ListHeaderView count and a remove-all button. Once the view exists, it builds a presenter wired
 * to the quarantineView callbacks and requests both lists. Each result is stored, the matching
 * RecyclerView adapter is rebuilt, the header count is updated and the global virus-found flag is
 * recomputed. While the presenter reports progress, the content holder and all its children are
 * disabled and dimmed. Successful removals are written to the history repository and refresh the
 * UI, and the presenter is released in onDestroy.
 */
package app.android.com.secucloudkav.custom_views.quarantine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.android.com.secucloudkav.R;
import app.android.com.secucloudkav.custom_views.main_activity.AntivirusMainActivity;
import app.android.com.secucloudkav.protection_check.ProtectionState;
import app.android.com.secucloudkav.scanning.BaseFragment;
import app.android.com.secucloudkav.utils.ToastHelper;

import com.android.velsario.core.interactors.quarantine.QuarantineInteractor;
import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.android.velsario.core_public_utils.containers.InfectedFileInfo;
import com.android.velsario.core_public_utils.interfaces.quarantine.QuarantinePresenter;
import com.android.velsario.core_public_utils.interfaces.quarantine.QuarantinePresenterImpl;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuarantineFragment extends BaseFragment implements View.OnClickListener
{
    private RecyclerView rvInfectedFiles;
    private RecyclerView rvInfectedApps;

    private ExpandableLinearLayout expQuarantinedFiles;
    private ExpandableLinearLayout expInfectedApps;

    private Button btnRemoveAllFiles;
    private Button btnRemoveAllApps;

    private RvInfectedFilesAdapter adapterFiles;
    private RvInfectedAppsAdapter  adapterApps;

    private ListHeaderView listHeaderViewTop;
    private ListHeaderView listHeaderViewBottom;

    private ProgressBar progressBar;
    private RelativeLayout rlQuarantineHolder;

    private QuarantinePresenterImpl quarantinePresenter;

    /**
     * The app list starts as an empty list, while infectedFiles stays null until the presenter
     * delivers files; analyzeThreatsAmount depends on that difference.
     */
    private List<CoreThreatInfo> infectedApp   = new ArrayList<>();
    private List<InfectedFileInfo> infectedFiles;

    public static QuarantineFragment newInstance()
    {
        // The arguments bundle is empty; no parameters are passed to the fragment.
        Bundle          args     = new Bundle();
        QuarantineFragment fragment = new QuarantineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.custom_quarantine_dialog,
                container,
                false);

        prepareToolbar(view);
        return view;
    }

    /**
     * Installs the layout's toolbar as the activity's action bar, with an up arrow that closes the
     * fragment. It returns early, without a navigation listener, when there is no activity or no
     * support action bar.
     */
    private void prepareToolbar(final View view)
    {
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null)
        {
            return;
        }
        activity.setSupportActionBar(toolbar);
        final ActionBar supportActionBar = activity.getSupportActionBar();
        if (supportActionBar == null)
        {
            return;
        }
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeFragment();
            }
        });
    }

    @Override
    public void onViewCreated(final View view,
                              @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view,
                savedInstanceState);

        findViews(view);

        // Only the apps section is laid out here; the files section gets its initLayout when its
        // adapter is prepared.
        this.expInfectedApps.initLayout();

        // The presenter must exist before the two requests below. Their results arrive through
        // quarantineView, not as return values.
        initQuarantinePresenter();

        quarantinePresenter.requestQuarantinedFiles();
        quarantinePresenter.requestQuarantinedApps();
    }

    private void findViews(final View view)
    {
        this.listHeaderViewTop = (ListHeaderView) view.findViewById(R.id.lHeaderViewTop);
        this.listHeaderViewBottom = (ListHeaderView) view.findViewById(R.id.lHeaderViewBottom);

        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        this.rlQuarantineHolder = (RelativeLayout) view.findViewById(R.id.rlQuarantineHolder);

        this.rvInfectedFiles = (RecyclerView) view.findViewById(R.id.rvInfectedFiles);
        this.rvInfectedApps = (RecyclerView) view.findViewById(R.id.rvInfectedApps);

        this.expQuarantinedFiles = (ExpandableLinearLayout) view.findViewById(R.id
                .expQuarantinedFiles);
        this.expInfectedApps = (ExpandableLinearLayout) view.findViewById(R.id.expQuarantinedApps);

        this.btnRemoveAllFiles = (Button) view.findViewById(R.id.btnRemoveAllFiles);
        this.btnRemoveAllApps = (Button) view.findViewById(R.id.btnRemoveAllApps);

        this.btnRemoveAllFiles.setOnClickListener(this);
        this.btnRemoveAllApps.setOnClickListener(this);

        // Both headers start at zero. No expand/collapse listener is registered yet at this point,
        // so these calls only set the arrows.
        this.listHeaderViewTop.setCaptionAndProcessInitialState(R.string.txt_tv_dialog_quarantine,
                getString(R.string.str_quarantine_files_number),
                0);

        this.listHeaderViewBottom.setCaptionAndProcessInitialState(R.string.txt_tv_header_susp_apps,
                getString(R.string.str_quarantine_apps_number),
                0);
    }

    /**
     * Creates the presenter only once. Later calls keep the existing presenter together with the
     * view and interactor it was built with.
     */
    public void initQuarantinePresenter()
    {
        if (null == this.quarantinePresenter)
        {
            QuarantineInteractor interactor = new QuarantineInteractor(getActivity());
            this.quarantinePresenter = new QuarantinePresenterImpl(quarantineView, interactor);
        }
    }

    /**
     * Requires the host activity to be an AntivirusMainActivity; otherwise the cast throws
     * ClassCastException.
     */
    private void forceUpdating()
    {
        ((AntivirusMainActivity)getActivity()).forceAnalysis();
    }

    /**
     * Sets the global flag to true when at least one app or file is listed, and to false when both
     * lists are empty. Nothing is written while either list is null. Because infectedApp starts
     * empty, the first write happens when the files arrive; for example, 0 apps and 2 files gives
     * true.
     */
    private void analyzeThreatsAmount()
    {
        LogProcessor.log("analyzeThreatsAmount called");

        if (null != this.infectedApp && null != this.infectedFiles)
        {
            final boolean bArePresent =
                    !(infectedApp.isEmpty() && this.infectedFiles.isEmpty());

            ProtectionState.setVirusFound(bArePresent);
        }
    }

    /**
     * Disables the view and drops its alpha to 0.95, then does the same to every descendant;
     * enableView reverses this at full opacity.
     */
    private void blockView(View view)
    {
        view.setEnabled(false);
        view.setAlpha(0.95f);

        if (view instanceof ViewGroup)
        {
            processChildViews((ViewGroup) view, false);
        }
    }

    private void enableView(View view)
    {
        view.setEnabled(true);
        view.setAlpha(1f);

        if (view instanceof ViewGroup)
        {
            processChildViews((ViewGroup) view, true);
        }
    }

    /**
     * Walks the child tree depth-first through blockView and enableView. This is needed because
     * disabling a ViewGroup alone does not disable its children in Android.
     */
    private void processChildViews(ViewGroup view, boolean bEnable)
    {
        for (int i = 0; i < view.getChildCount(); ++i)
        {
            View child = view.getChildAt(i);

            if (bEnable == true)
                enableView(child);
            else
                blockView(child);
        }
    }

    /**
     * Connects the top header's arrow state to the quarantined-files section. Each collapse or
     * expand is followed by initLayout on the same layout.
     */
    private ListHeaderView.HeaderViewExpandCollapseCallback topHeaderCallback = new
            ListHeaderView.HeaderViewExpandCollapseCallback()
    {
        @Override
        public void onCollapsedState()
        {
            expQuarantinedFiles.collapse();
            expQuarantinedFiles.initLayout();
        }

        @Override
        public void onExpandedState()
        {
            expQuarantinedFiles.expand();
            expQuarantinedFiles.initLayout();
        }
    };

    /**
     * Does the same for the bottom header and the infected-apps section.
     */
    private ListHeaderView.HeaderViewExpandCollapseCallback bottomHeaderCallback = new
            ListHeaderView.HeaderViewExpandCollapseCallback()
    {
        @Override
        public void onCollapsedState()
        {
            expInfectedApps.collapse();
            expInfectedApps.initLayout();
        }

        @Override
        public void onExpandedState()
        {
            expInfectedApps.expand();
            expInfectedApps.initLayout();
        }
    };

    /**
     * Receives presenter results and progress. Every method except the info toast touches views or
     * lists set up in onViewCreated, so these calls expect the view to exist.
     */
    private QuarantinePresenter.QuarantineView quarantineView = new
            QuarantinePresenter.QuarantineView()
    {
        @Override
        public void showQuarantinedApps(final List<CoreThreatInfo> info)
        {
            // Replaces the initial empty list with the presenter's list, which the adapter and the
            // removal code then share.
            infectedApp = info;
            updateUIRegardingInfectedApps();
        }

        @Override
        public void showQuarantinedFiles(final List<InfectedFileInfo> list)
        {
            infectedFiles = list;
            updateUIRegardingInfectedFiles();
        }

        @Override
        public void showRemoveFilesResult(final boolean result)
        {
            // Only a successful clear gets a response; a false result changes nothing on screen.
            if (true == result)
            {
                String outStr = getString(R.string.msg_quarantine_cleared);

                LogProcessor.log(outStr);

                ToastHelper.useLongToast(getActivity(), outStr);

                // request empty list
                quarantinePresenter.requestQuarantinedFiles();

                HistoryRepositoryFactory
                        .get()
                        .add(HistoryEvent.SUSP_FILES_REMOVED, new Date());
            }
        }

        @Override
        public void showUninstallAppResult(final String packageName, final boolean result)
        {
            String logMsg = "App remove package: " + packageName + " res: " + result;
            LogProcessor.log(logMsg);

            // Only a successful uninstall removes the row and records a history event; a failure
            // is only logged.
            if (true == result)
            {
                processPackageRemovedFromUI(packageName);

                HistoryRepositoryFactory
                        .get()
                        .add(HistoryEvent.SUSP_APPS_REMOVED, new Date());
            }
        }

        @Override
        public void showQuarantineInfo(final int code, final String message)
        {
            ToastHelper.useLongToast(getActivity(), message);
        }

        @Override
        public void showProgress()
        {
            LogProcessor.log("Show progress of threats requesting");

            progressBar.setVisibility(View.VISIBLE);
            // Disables and dims everything inside the content holder until hideProgress re-enables
            // it.
            blockView(rlQuarantineHolder);
        }

        @Override
        public void hideProgress()
        {
            LogProcessor.log("Hide progress of threats requesting");

            progressBar.setVisibility(View.GONE);
            enableView(rlQuarantineHolder);
        }

        @Override
        public void showAppsRetrievingProgress()
        {

        }

        @Override
        public void hideAppsRetrievingProgress()
        {

        }
    };

    /**
     * Runs on every files result. It re-registers the header listener and builds a new adapter
     * over the current list instead of notifying the old one. Because registration happens here,
     * the header's earlier initial-state notifications reached no listener.
     */
    private void prepareRecyclerViewWithInfectedFiles()
    {
        this.listHeaderViewTop.setExpandCollapseListener(topHeaderCallback);

        rvInfectedFiles.setHasFixedSize(true);
        rvInfectedFiles.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The null callback means file rows do not react to taps.
        adapterFiles = new RvInfectedFilesAdapter(getActivity(), infectedFiles, null);
        rvInfectedFiles.setAdapter(adapterFiles);
        rvInfectedFiles.setNestedScrollingEnabled(false);

        this.expQuarantinedFiles.initLayout();
    }

    /**
     * Mirrors the files setup for apps, including a null row callback, but without calling
     * initLayout on the apps section.
     */
    private void prepareRecyclerViewWithInfectedApps()
    {
        this.listHeaderViewBottom.setExpandCollapseListener(bottomHeaderCallback);

        rvInfectedApps.setHasFixedSize(true);
        rvInfectedApps.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterApps = new RvInfectedAppsAdapter(getActivity(), infectedApp, null);
        rvInfectedApps.setAdapter(adapterApps);

        rvInfectedApps.setNestedScrollingEnabled(false);
    }

    /**
     * infectedFiles must be non-null here, because size() is called on it after the adapter is
     * rebuilt.
     */
    private void updateUIRegardingInfectedFiles()
    {
        // update file views
        prepareRecyclerViewWithInfectedFiles();

        listHeaderViewTop.setAmount(infectedFiles.size());

        analyzeThreatsAmount();

        // Asks the host activity to rerun its analysis after every files result, including the
        // refresh that follows a clear.
        forceUpdating();
    }

    private void updateUIRegardingInfectedApps()
    {
        // update apps views
        listHeaderViewBottom.setAmount(infectedApp.size());

        prepareRecyclerViewWithInfectedApps();

        analyzeThreatsAmount();
    }

    @Override
    protected boolean isOptionMenuEnabled()
    {
        return false;
    }

    /**
     * Clearing files first checks locally for an empty list, while clearing apps goes straight to
     * the presenter.
     */
    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            case R.id.btnRemoveAllFiles:
                provideQuarantineClear();
                break;

            case R.id.btnRemoveAllApps:
                quarantinePresenter.removeAllQuarantinedApps();
                break;
        }
    }

    private void provideQuarantineClear()
    {
        // With a null or empty files list, shows a message through quarantineView instead of
        // calling the presenter, so clearing nothing never reaches the presenter.
        if (null != this.infectedFiles && false == this.infectedFiles.isEmpty())
        {
            // start files removing
            quarantinePresenter.removeAllQuarantinedFiles();
        }
        else
        {
            String outStr = getString(R.string.msg_empty_quarantine_files_list);

            // show message
            quarantineView.showQuarantineInfo(1, outStr);
        }
    }

    /**
     * Searches linearly for the first app whose package name equals the uninstalled one. If no app
     * matches, nothing changes. On a match, the entry is removed from the same list the adapter
     * shows, and then the count, adapter and threat flag are refreshed.
     */
    private void processPackageRemovedFromUI(final String packageName)
    {
        if (false == infectedApp.isEmpty())
        {
            // find elem
            CoreThreatInfo info = null;

            for (CoreThreatInfo i : infectedApp)
            {
                if (i.getPackageName().equals(packageName) == true)
                {
                    info = i;
                    break;
                }
            }

            // if elem exists
            if (null != info)
            {
                // remove obj
                infectedApp.remove(info);

                // update adapter and counter
                updateAppsInfoAfterDeletion();

                LogProcessor.log("Package has been deleted: " + packageName);

                analyzeThreatsAmount();
            }
        }
    }

    /**
     * notifyDataSetChanged is needed because the adapter holds the very list object that was just
     * edited in place.
     */
    private void updateAppsInfoAfterDeletion()
    {
        this.listHeaderViewBottom.setAmount(infectedApp.size());

        adapterApps.notifyDataSetChanged();
    }

    /**
     * Releases the presenter only if onViewCreated created one.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (quarantinePresenter != null)
        {
            quarantinePresenter.release();
        }
    }
}
