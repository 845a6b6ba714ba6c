/*
 * Runs a device protection check and publishes the outcome to registered observers.
 * checkProtection asks the device reputation checker first. Its callback stores the reputation
 * result and adds a reputation issue if the device is not judged protected. checkRest then prunes
 * the quarantine, adds issues for disabled real-time monitoring and found viruses, and on the UI
 * thread notifies observers and saves a ProtectionCheckingResult. The checkingInProgress flag
 * blocks overlapping checks until that UI step finishes.
 */
package app.android.com.secucloudkav.protection_check;

import android.app.Activity;
import android.content.Context;

import app.android.com.secucloudkav.application.KAVApp;
import app.android.com.secucloudkav.protection_check.protection_state_repository.ProtectionStateRepository;
import app.android.com.secucloudkav.protection_status.repository.DeviceReputationRepoFactory;
import app.android.com.secucloudkav.protection_status.repository.DeviceReputationResultRepo;

import com.android.velsario.core.application.AntivirusWrapper;
import com.android.velsario.core.application.SimpleThreatInfo;
import com.android.velsario.core.device_reputation.app_version.DeviceReputationChecker;
import com.android.velsario.core.device_reputation.app_version.ProtectionChecker;
import com.android.velsario.core.storage.Settings;
import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.ProtectionItem;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.AntivirusInstance;
import com.norsavia.antivirus.QuarantineItemInfo;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.shared.SdkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProtectionAnalyzer implements ProtectionSubject {
    private Context context;
    private ProtectionStateRepository repo;
    /**
     * Set on entry to checkProtection and cleared only at the end of the UI-thread step in
     * checkRest; until then, further calls return at once.
     */
    private boolean checkingInProgress;

    /**
     * Null entries are refused at registration. The same observer may be added more than once and
     * is then notified once per copy.
     */
    private ArrayList<ProtectionObserver> observers = new ArrayList<>();

    // stores last state
    private int currentState = 3;
    private final AntivirusWrapper antivirus;

    public ProtectionAnalyzer(Context ctx, ProtectionStateRepository repo) {
        this.context = ctx;
        this.repo = repo;
        this.antivirus = KAVApp.get().getService().getAntivirusWrapper();
    }

    public ProtectionCheckingResult getProtectionResult() {
        return repo.getLast();
    }

    public void checkProtection(final Activity activity) {
        if (checkingInProgress) {
            return;
        }
        checkingInProgress = true;
        DeviceReputationChecker.get(antivirus).check(activity, new DeviceReputationChecker.Callback() {
            @Override
            public void checked(CheckingResult checkingResult) {
                DeviceReputationResultRepo repo = DeviceReputationRepoFactory.get();
                // The result is saved first and then read back, so the checker works on what the
                // repository holds, together with the items the user ignored.
                repo.saveResult(checkingResult);
                CheckingResult result = repo.getCheckingResult();
                List<ProtectionItem> ignoredItems = repo.getIgnoredProtectionItems();
                List<ProtectionIssue> list = new ArrayList<>();
                ProtectionChecker protectionChecker = new ProtectionChecker(result, ignoredItems);
                if (!protectionChecker.isProtected()) {
                    list.add(ProtectionIssue.getDeviceReputationIssue(activity));
                }
                checkRest(activity, list);
            }
        });
    }

    private void checkRest(final Activity activity, final List<ProtectionIssue> issues) {
        // Must run before ProtectionState.virusFound() below, since it refreshes that shared flag
        // from the quarantine.
        checkIfThereAreViruses();
        if (!Settings.isMonitorEnabled(context, false)) {
            issues.add(ProtectionIssue.getRtpDisabledIssue(context));
        }
        if (ProtectionState.virusFound()) {
            issues.add(ProtectionIssue.getVirusesDetectedIssue(context));
        }

        // Observer calls, the saved result and the flag reset all happen on the UI thread,
        // whatever thread this callback ran on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int issuesAmount = issues.size();
                DeviceTreatStateAnalyser analyser = new DeviceTreatStateAnalyser(issues);
                // An empty list means protected; otherwise, for example, [reputation, RTP
                // disabled] is reported with level PROBLEM.
                if (issuesAmount == 0) {
                    notifyObserversAboutProtectedState();
                } else {
                    notifyObserversAboutIssuesState(issues, analyser.getTreatLevel());
                }
                // save protection result
                repo.save(new ProtectionCheckingResult(issues, analyser.getTreatLevel(), new Date()));

                checkingInProgress = false;
            }
        });
    }

    /**
     * Drops quarantine entries for apps that are no longer installed or whose file is gone, then
     * sets the shared virus flag from the remaining count. Any exception leaves the flag as it
     * was.
     */
    private void checkIfThereAreViruses() {
        Antivirus antivirus = AntivirusInstance.getInstance();
        try {
            long quarantineCount = antivirus.getQuarantineObjectsCount();
            if (quarantineCount <= 0) {
                ProtectionState.setVirusFound(false);
                return;
            }
            // The second argument is the count minus one, for example 2 when 3 objects are
            // quarantined.
            List<QuarantineItemInfo> resp = antivirus.getQuarantineItems(0, (int) (quarantineCount - 1));
            for (QuarantineItemInfo item : resp) {
                ThreatInfo info = SimpleThreatInfo.fromQuarantineItem(item);
                if (info.isApplication()) {
                    if (!doesAppExist(info)) {
                        antivirus.removeFromQuarantine(item.mQuarantineName);
                    }
                }
            }
            boolean virusFound = antivirus.getQuarantineObjectsCount() != 0;
            ProtectionState.setVirusFound(virusFound);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean doesAppExist(ThreatInfo info) {
        // Requires both that the package is installed and that its file still exists on disk.
        return SdkUtils.isPackageExisted(context, info.getPackageName())
                && new File(info.getFileFullPath()).exists();
    }

    /**
     * Alternative check from settings alone. RTP and web filter both on means protected. Only web
     * off gives [web] at WARNING, and RTP off gives PROBLEM.
     */
    private void useCheckOfProtectionWithWebMonitorAndRtpMonitor() {
        boolean isRTPMonitorEnabled = Settings.isMonitorEnabled(context, false);
        boolean isWebMonitorEnabled = Settings.getWebFilterEnabled(context, false);

        if (isRTPMonitorEnabled && isWebMonitorEnabled) {
            notifyObserversAboutProtectedState();
        } else {
            List<ProtectionIssue> list = new ArrayList<>();
            if (!isRTPMonitorEnabled) {
                list.add(ProtectionIssue.getRtpDisabledIssue(context));
            }
            if (!isWebMonitorEnabled) {
                list.add(ProtectionIssue.getWebProtectionDisabledIssue(context));
            }
            int protFlag = new DeviceTreatStateAnalyser(list).getTreatLevel();
            notifyObserversAboutIssuesState(list, protFlag);
        }
    }

    // checks new protection state, if it has been changed - notifies all observers
    private void updateStateIfStateWasChanged(int newState) {
        if (currentState != newState) {
            currentState = newState;
            notifyObserversAboutProtectedState();
            LogProcessor.log("Observers notified about protection state.");
        }
    }

    // PROTECTION OBSERVING LOGIC

    @Override
    public void registerObserver(ProtectionObserver observer) {
        if (observer != null) {
            observers.add(observer);
            LogProcessor.log("Observers amount: " + observers.size(), false);
        }
    }

    @Override
    public void removeObserver(ProtectionObserver observer) {
        if (observer != null) {
            // Removes only the first equal entry, so an observer added twice stays registered
            // once.
            observers.remove(observer);
            LogProcessor.log("Observers amount: " + observers.size(), false);
        }
    }

    @Override
    public void notifyObserversAboutProtectedState() {
        // The try surrounds the whole loop, so an exception from one observer is logged and the
        // observers after it are skipped for this call.
        try {
            for (ProtectionObserver o : observers) {
                if (o != null) {
                    o.onProtectedState();
                }
            }
        } catch (Exception e) {
            LogProcessor.log("observer error: " + e.getMessage());
        }
    }

    @Override
    public void notifyObserversAboutIssuesState(List<ProtectionIssue> list, int threatLevel) {
        // No try here, so an observer's exception propagates to the caller; in checkRest that ends
        // the runnable before the save and the flag reset.
        for (ProtectionObserver o : observers) {
            if (o != null) {
                o.onDetectedIssues(list, threatLevel);
            }
        }
    }
}
