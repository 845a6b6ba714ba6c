/*
 * Drives the quarantine screens. It lists quarantined files and apps on a background task, removes
 * quarantined files directly, and removes infected apps one at a time through the uninstall flow.
 * The constructor takes the antivirus and its wrapper from the application object and registers a
 * package-removed receiver, which the owner must undo with releaseReceiver. Listing apps wraps the
 * caller's callback, so found apps that are still installed are merged into infectedApp, a list
 * kept unique by package name that also serves as the removal queue. provideAppsRemoving refreshes
 * that queue and hands its head to the wrapper; each onUninstall result pops the next one until
 * the queue is empty.
 */
package com.android.velsario.core.interactors.quarantine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.application.AntivirusWrapper;
import com.android.velsario.core.application.SdkSampleApplication;
import com.android.velsario.core.application.SimpleThreatInfo;
import com.android.velsario.core.application.ThreatInfoAdapter;
import com.android.velsario.core.storage.entities.history.HistoryBean;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.QuarantineConst;
import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.android.velsario.core_public_utils.containers.InfectedFileInfo;
import com.android.velsario.core_public_utils.interfaces.quarantine.AppRetrievingCallback;
import com.android.velsario.core_public_utils.interfaces.quarantine.BaseQuarantineInteractor;
import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.QuarantineItemInfo;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.shared.SdkUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QuarantineInteractor implements RemoveAppsProcessor, UninstallDialogListener, BaseQuarantineInteractor {

    private static final String SCHEME_PACKAGE = "package";
    /**
     * The caller's callback; the wrapper in getQuarantinedAppsList forwards every event to it
     * without a null check, so it must be set before apps are listed.
     */
    private QuarantineCallback quarantineCallback;
    /**
     * Keeps the wrapping callback strongly reachable, since BackgroundQuarantineTask holds only a
     * weak reference to it and would otherwise drop the result.
     */
    private QuarantineCallback quarantineCallbackForAppDeleting;
    /**
     * The removal queue, unique by package name; entries leave it when removeTopThreat takes them
     * or when a package-removed broadcast matches them.
     */
    private List<CoreThreatInfo> infectedApp = new ArrayList<>();

    private Antivirus mAntivirusComponent;
    private AntivirusWrapper antivirusWrapper;
    private BroadcastReceiver mPackageRemovedReceiver;

    private SdkSampleApplication app;
    private Context context;

    public QuarantineInteractor(Context context){
        this.context = context;
        this.app = SdkSampleApplication.from(context);
        mAntivirusComponent = app.getAntivirus();
        antivirusWrapper = app.getService().getAntivirusWrapper();
        // Registering in the constructor means each instance must be paired with exactly one
        // releaseReceiver call.
        initPackageReceiver();
    }

    @Override
    public void setQuarantineCallback(QuarantineCallback clb) {
        this.quarantineCallback = clb;
    }

    private void initPackageReceiver(){
        // The receiver keeps only a weak reference back, so it does not by itself keep this
        // interactor alive.
        mPackageRemovedReceiver = new PackageRemovedReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package-removed broadcasts carry a "package:" URI, and a filter without a data scheme
        // does not match intents that have data.
        filter.addDataScheme(SCHEME_PACKAGE);

        context.registerReceiver(mPackageRemovedReceiver, filter);
    }

    @Override
    public void releaseReceiver() {
        // Calling this twice, or for a receiver that is not registered, makes unregisterReceiver
        // throw IllegalArgumentException.
        context.unregisterReceiver(mPackageRemovedReceiver);
        LogProcessor.log("Package remove receiver unregistered");
    }

    @Override
    public void onRemoved(String removedPackage) {
        LogProcessor.log("Removed: " + removedPackage);

        if (!infectedApp.isEmpty()){
            CoreThreatInfo targetThreatInfo = null;
            for (CoreThreatInfo inf : infectedApp){
                if (inf.getPackageName().equals(removedPackage)){
                    targetThreatInfo = inf;
                    break;
                }
            }

            if (targetThreatInfo != null){
                infectedApp.remove(targetThreatInfo);
                HistoryBean.remove(targetThreatInfo.getFileFullPath());
                LogProcessor.log("Package has been deleted:");
            }
        }
    }

    @Override
    public void getQuarantinedAppsList(AppRetrievingCallback callback) {

        // Every event is forwarded unchanged, except the app list, which is filtered and merged
        // into the queue first.
        QuarantineCallback localClb = new QuarantineCallback() {
            @Override
            public void onStartRemoving() {
                quarantineCallback.onStartRemoving();
            }

            @Override
            public void onFinishRemoving(boolean isSuccess) {
                quarantineCallback.onFinishRemoving(isSuccess);
            }

            @Override
            public void onStartFilesRetrieving() {
                quarantineCallback.onStartFilesRetrieving();
            }

            @Override
            public void onStartAppsRetrieving() {
                quarantineCallback.onStartAppsRetrieving();
            }

            @Override
            public void onRetrievedFiles(List<InfectedFileInfo> infectedFileInfos) {
                quarantineCallback.onRetrievedFiles(infectedFileInfos);
            }

            @Override
            public void onRetrieveApps(List<CoreThreatInfo> infectedApps) {
                // Apps whose package is gone or whose file no longer exists are dropped before
                // anything else sees them.
                List<CoreThreatInfo> threatInfos = removeDeadApps(infectedApps);

                // The merge keeps any existing entry. For example, with A already queued, a result
                // of A and B adds only B.
                for (CoreThreatInfo infectedApp : threatInfos){
                    boolean alreadyContains = false;
                    for (CoreThreatInfo inf : QuarantineInteractor.this.infectedApp){
                        if (inf.getPackageName().equals(infectedApp.getPackageName())){
                            alreadyContains = true;
                            break;
                        }
                    }
                    if (!alreadyContains){
                        QuarantineInteractor.this.infectedApp.add(infectedApp);
                    }
                }

                // The screen gets the filtered list, while callback.success receives the
                // unfiltered one; provideAppsRemoving reads only the queue size.
                quarantineCallback.onRetrieveApps(threatInfos);
                if (callback != null){
                    callback.success(infectedApps);
                }
            }

            @Override
            public void onAppUninstallResult(String appLabel, boolean isSuccess) {
                quarantineCallback.onAppUninstallResult(appLabel, isSuccess);
            }

            @Override
            public void onQuarantineInfo(int status, String info) {
                quarantineCallback.onQuarantineInfo(status, info);
            }
        };

        quarantineCallbackForAppDeleting = localClb;
        // Makes this object the uninstall listener, so onUninstall drives the removal chain.
        app.getAppUninstallingHandlerSample().setListener(this);
        new BackgroundQuarantineTask(false, quarantineCallbackForAppDeleting, mAntivirusComponent, context).execute();


    }

    /**
     * Converts SDK threats in order through ThreatInfoAdapter.convertCutted.
     */
    private List<CoreThreatInfo> convertAppsList(List<ThreatInfo> threats){

        ThreatInfoAdapter adapter = new ThreatInfoAdapter(context);
        List<CoreThreatInfo> result = new ArrayList<>();
        for (int i = 0; i < threats.size(); i++){
            ThreatInfo threatInfo = threats.get(i);
            CoreThreatInfo convertedJarvisThreat = adapter.convertCutted(threatInfo);
            result.add(convertedJarvisThreat);
        }

        return result;
    }

    @Override
    public void getQuarantinedFilesList() {
        // File results go straight to the caller's callback with nothing merged; because the task
        // holds it only weakly, the caller must keep it referenced.
        new BackgroundQuarantineTask(true, quarantineCallback, mAntivirusComponent, context).execute();
    }

    /**
     * Keeps an app only when both its package is installed and its file exists.
     */
    private List<CoreThreatInfo> removeDeadApps(List<CoreThreatInfo> infectedApps){
        List<CoreThreatInfo> result = new ArrayList<>();
        for (CoreThreatInfo inf : infectedApps){

            String pkg = inf.getPackageName();
            boolean isPackageExisted = SdkUtils.isPackageExisted(context, pkg);
            File file = new File(inf.getFileFullPath());
            boolean isFileExisted = file.exists();

            boolean shouldBeAdded = isPackageExisted && isFileExisted;
            if (shouldBeAdded){
                result.add(inf);
            }
        }

        return result;
    }

    /**
     * Runs on the calling thread, with start and finish events around the work. Any exception is
     * swallowed and reported as onFinishRemoving(false). A null antivirus does nothing and sends
     * no events.
     */
    @Override
    public void provideFilesRemoving() {
        if (mAntivirusComponent != null) {
            if (quarantineCallback != null) {
                quarantineCallback.onStartRemoving();
            }
            boolean isDeleted = false;
            try {
                int quarantineObjectCount = (int) mAntivirusComponent.getQuarantineObjectsCount();
                // An empty quarantine has no item range to ask for, and nothing to remove.
                List<QuarantineItemInfo> quarantineItems = quarantineObjectCount == 0 ? new ArrayList<QuarantineItemInfo>()
                        : mAntivirusComponent.getQuarantineItems(0, quarantineObjectCount - 1);

                for (QuarantineItemInfo quarantineItemInfo : quarantineItems) {
                    SimpleThreatInfo info = SimpleThreatInfo.fromQuarantineItem(quarantineItemInfo);
                    // Apps stay in quarantine here; they are removed through the uninstall chain
                    // instead.
                    if (!info.isApplication()) {
                        mAntivirusComponent.removeFromQuarantine(quarantineItemInfo.mQuarantineName);
                    }
                }
                isDeleted = true;
            } catch (Exception e) {
            }

            if (quarantineCallback != null) {
                quarantineCallback.onFinishRemoving(isDeleted);
            }
        }
    }

    @Override
    public void provideAppsRemoving() {
        // The queue is refreshed first; on success it is the merged queue, not the received list,
        // that decides between the empty notice and starting removal.
        getQuarantinedAppsList(new AppRetrievingCallback() {
            @Override
            public void success(List<CoreThreatInfo> infectedList) {
                if (infectedApp.size() == 0) {
                    quarantineCallback.onQuarantineInfo(QuarantineConst.MSG_EMPTY_QUARANTINE, context.getString(R.string.msg_quarantine_is_empty));
                } else {
                    removeTopThreat();
                }
            }
        });
    }

    /**
     * The head is taken off before it is handed on, so the next call, made from onUninstall, moves
     * on to the following entry. An empty queue ends the chain.
     */
    private void removeTopThreat(){
        if (infectedApp != null && !infectedApp.isEmpty()) {
            ThreatInfo sdkThreatToRemove = SimpleThreatInfo.fromCoreThreatInfo(infectedApp.get(0));
            infectedApp.remove(0);
            antivirusWrapper.removeNonpersitentThreat(sdkThreatToRemove, null);
        }
    }

    /**
     * Runs DataMapper off the main thread, with the pre and post steps on the main thread, as
     * AsyncTask does. It is static and holds the callback weakly, so a pending task does not keep
     * its creator alive; a fresh DataMapper each run starts with an empty list.
     */
    private static class BackgroundQuarantineTask extends AsyncTask<Void, Void, List<InfectedFileInfo>> {

        private WeakReference<QuarantineCallback> quarantineClb;
        private final boolean isFileMode;
        private Antivirus mAntivirusComponent;
        private Context context;

        BackgroundQuarantineTask(boolean isFileMode, QuarantineCallback quarantineClb, Antivirus mAntivirusComponent, Context context){
            this.isFileMode = isFileMode;
            this.quarantineClb = new WeakReference<>(quarantineClb);
            this.mAntivirusComponent = mAntivirusComponent;
            this.context = context;
        }

        @Override
        protected List<InfectedFileInfo> doInBackground(Void... voids) {
            try {
                DataMapper mapper = new DataMapper(mAntivirusComponent, context);
                // Both a quarantine error, which returns null, and any other exception, caught
                // below, reach onPostExecute as null.
                return mapper.getInfectedObjects(isFileMode);
            }catch (Exception ex){
                LogProcessor.log("Exc occurred: " + ex.getMessage());
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            QuarantineCallback clb = quarantineClb.get();
            // If the callback has been collected, the start event is skipped silently.
            if (clb == null) {
                return;
            }

            if (isFileMode){
                clb.onStartFilesRetrieving();
            } else {
                clb.onStartAppsRetrieving();

            }
        }

        @Override
        protected void onPostExecute(List<InfectedFileInfo> data) {
            super.onPostExecute(data);

            QuarantineCallback clb = quarantineClb.get();
            if (clb == null) {
                return;
            }

            // Every failure is reported as status 1 with empty text.
            if (data == null){
                clb.onQuarantineInfo(1, "");
            } else {
                if (isFileMode){
                    clb.onRetrievedFiles(data);
                } else {
                    // App entries are copied field by field into CoreThreatInfo, the type the app
                    // callbacks expect.
                    List<CoreThreatInfo> appsList = new ArrayList<>();
                    for (InfectedFileInfo infectedFileInfo : data){
                            CoreThreatInfo fileInfo = new CoreThreatInfo();
                            fileInfo.setApplication(true);
                            fileInfo.setFileFullPath(infectedFileInfo.getFileFullPath());
                            fileInfo.setObjectName(infectedFileInfo.getObjectName());
                            fileInfo.setVirusName(infectedFileInfo.getVirusName());
                            fileInfo.setPackageName(infectedFileInfo.getPackageName());

                            appsList.add(fileInfo);
                    }
                    clb.onRetrieveApps(appsList);
                }
            }

        }
    }

    /**
     * Holds its processor weakly; broadcasts arriving after the processor has been collected are
     * ignored.
     */
    private static class PackageRemovedReceiver extends BroadcastReceiver {

        final WeakReference<RemoveAppsProcessor> removeAppsProcessor;

        public PackageRemovedReceiver(RemoveAppsProcessor processor){
            this.removeAppsProcessor = new WeakReference<>(processor);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            LogProcessor.log("onReceive remove");
            RemoveAppsProcessor processor = removeAppsProcessor.get();

            if (processor != null) {
                // A data URI such as "package:com.example.app" becomes "com.example.app".
                String removedPackage = intent.getData().toString().replace("package:", "");
                processor.onRemoved(removedPackage);
            }
        }
    }

    @Override
    public void onUninstall(ThreatInfo threatInfo, boolean isRemoved) {
        LogProcessor.log("onUninstall: " + threatInfo.getPackageName());

        if (quarantineCallback != null) {
            quarantineCallback.onAppUninstallResult(threatInfo.getPackageName(), isRemoved);
        }
        removeTopThreat();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }
}
