/*
 * Runs antivirus scans on a background thread and turns the engine's callbacks into quarantine,
 * deletion, counters and listener notifications. startScan copies the Settings and starts a
 * ScanThread. That thread announces the start, sleeps half a second, then runs either a
 * single-scanner pass over applications, one file or a folder, or a multithreaded pass over a
 * folder and optionally applications. Engine events reach regularScanListener through
 * ScannerEventListenerSample, or MultiScannerListener in multithreaded mode, and both send
 * detections to processThreat. stopScan, pauseScan and resumeScan share mLock and the mStopped,
 * mPaused and mWaiting flags with the scan thread. When the thread ends it stores a
 * CoreScanResults snapshot, zeroes the counters and announces the stop.
 */
package com.android.velsario.core.application;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.velsario.core.storage.entities.history.HistoryEvent;
import com.android.velsario.core.storage.repositories.HistoryRepositoryFactory;
import com.android.velsario.core.threats_processing.CrdownloadDetector;
import com.android.velsario.core.tmp_utils.FileUtils;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core.tmp_utils.Utils;
import com.android.velsario.core_public_utils.containers.CoreScanResults;
import com.android.velsario.core_public_utils.containers.ThreatSourceType;
import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.QuarantineException;
import com.norsavia.antivirus.QuarantineItemInfo;
import com.norsavia.antivirus.Scanner;
import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.SuspiciousThreatType;
import com.norsavia.antivirus.ThreatInfo;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.multithread.MultithreadedScanEventListener;
import com.norsavia.antivirus.multithread.MultithreadedScanner;
import com.norsavia.antivirus.multithread.ObjectInfo;
import com.norsavia.antivirus.multithread.ObjectStatus;
import com.norsavia.antivirus.multithread.ScanTarget;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class AntivirusWrapper
{
    private final Context mContext;
    private final Antivirus mAntivirusComponent;
    /**
     * Single-threaded scanner created once in the constructor and reused by every regular scan and
     * by getFilesAmountByPath.
     */
    private final Scanner mOdsScanner;
    /**
     * Wraps regularScanListener and is passed to the engine for regular scans; its counters feed
     * the results of non-multithreaded scans.
     */
    private final ScannerEventListenerSample mScannerListener;
    private final MultiScannerListener mMultiScannerListener;
    /**
     * Replaced by a newly created engine scanner at the start of each multithreaded scan.
     */
    private MultithreadedScanner mMultithreadScanner;
    /**
     * Guards the start, stop, pause and resume transitions, and is the monitor the installed-apps
     * loop waits on while paused.
     */
    private final Object mLock = new Object();
    /**
     * Holds listeners weakly, so registering a listener does not keep it alive; cleared references
     * are dropped during notification and removal. WeakReference compares by identity, so
     * registering the same listener twice creates two entries and two notifications per event.
     */
    private final Set<WeakReference<Listener>> mListeners = new HashSet<WeakReference<Listener>>();
    /**
     * Per-scan counts of deleted and quarantined non-application files; copied into the results
     * and zeroed at the end of run().
     */
    private int mFilesDeleted;
    private int mFilesQuarantined;
    /**
     * Results of the most recently finished scan; null until the first scan completes.
     */
    private CoreScanResults mScanResults;
    int countOfDetected = 0;
    /**
     * Volatile because caller threads write these under mLock while the scan thread, isStopped and
     * isPaused read them without it.
     */
    private volatile boolean mPaused;
    /**
     * Starts true so the first startScan is accepted, and becomes true again when run() finishes.
     */
    private volatile boolean mStopped = true;
    /**
     * True from startScan until the scan thread enters run(), and from stopScan until run() ends;
     * while it is set, startScan and stopScan return without effect.
     */
    private volatile boolean mWaiting;
    /**
     * Replaced by a clone in startScan, so later edits to the caller's Settings object do not
     * reach a running scan.
     */
    private Settings mSettings = new Settings();
    /**
     * Applications detected in the current scan; cleared when an application scan starts and
     * handed out live by getDetectedApplicationList.
     */
    private Vector<ThreatInfo> mDetectedApplications = new Vector<ThreatInfo>();
    /**
     * Handed out live by getAppDetectedListFromAppMonitor; nothing in this class clears it.
     */
    private List<ThreatInfo> mAppDetectedFromAppMonitor = new ArrayList<ThreatInfo>();

    /**
     * Receives regular-scan events forwarded by ScannerEventListenerSample and decides which of
     * them lead to quarantine or deletion; event codes not listed in the switch are ignored.
     */
    private CoreSdkService.ScannerListener regularScanListener = new CoreSdkService.ScannerListener()
    {
        @Override
        public void onEvent(int event, int result, ThreatInfo threatInfo, ThreatType threatType)
        {
            String virusName = threatInfo.getVirusName();
            String objectName = threatInfo.getObjectName();
            switch (event)
            {
                case 0:
                    LogProcessor.log(" Scan: EVENT_OBJECT_RESULT  result = " + result, false);
                    break;

                case 1:
                    // Event 1 always reports the threat to the threat processor, but processThreat
                    // runs only when the clean mode equals 2; with the default mCleanMode of 5 the
                    // threat is only reported.
                    SdkSampleApplication.from(mContext).getThreatProcessor().mention(threatInfo, ThreatSourceType.THREAT_SCANNER_INFECTED_FILE);
                    if (mSettings.mCleanMode == 2)
                    {
                        processThreat(threatInfo);
                    }
                    break;

                case 3:
                    // Event 3 is processed whatever the clean mode is.
                    processThreat(threatInfo);
                    break;

                case 5:
                    notifyScanWithThreat(ListenerNotifier.AnalysisBegin, threatInfo);
                    break;

                case 10:
                    LogProcessor.log(" Scan: CLEANED virus '" + virusName + "' in '" + objectName + "'");
                    break;
            }
        }

        @Override
        public void onSuspiciousEvent(ThreatInfo threatInfo, SuspiciousThreatType suspiciousThreatType)
        {
            // Suspicious objects are reported and never deleted; only applications go further,
            // into quarantine and the detected list.
            SdkSampleApplication.from(mContext).getThreatProcessor().mention(threatInfo, ThreatSourceType.THREAT_SCANNER_SUSPICIOUS_FILE);
            if (threatInfo.isCloudCheckFailed())
            {
                LogProcessor.log(
                        String.format("Object '%s' was not scanned in cloud", threatInfo.getObjectName()));
            }
            if (threatInfo.isApplication())
            {
                addToAppDetectedAppsByScanner(threatInfo);
            }
        }
    };
    /**
     * Values for Settings.mMemoryPartition. Regular scans handle 3, 4 and 6 separately and send
     * every other value to a folder scan. Multithreaded scans always scan a folder, so 3, 4 and 6
     * fall to the default there and scan from "/".
     */
    public static final int SCAN_PHONE_MEMORY = 0;
    public static final int SCAN_SD_CARD = 1;
    public static final int SCAN_ALL_FILES = 2;
    public static final int SCAN_INSTALLED_APPS = 3;
    public static final int SCAN_INSTALLED_APP = 4;
    public static final int SCAN_SELECTED_FOLDER = 5;
    public static final int SCAN_FILE = 6;

    public AntivirusWrapper(final Context context,
            final Antivirus antivirus)
    {
        mContext = context;
        mAntivirusComponent = antivirus;

        mOdsScanner = mAntivirusComponent.createScanner();
        mScannerListener = new ScannerEventListenerSample(regularScanListener);
        mMultiScannerListener = new MultiScannerListener();
    }

    public Scanner getOdsScanner()
    {
        return mOdsScanner;
    }

    /**
     * Returns at once; the scan runs on a new ScanThread, and its end is announced through
     * onStopScan, with the figures available from getScanResults.
     */
    public void startScan(final Settings settings)
    {
        synchronized (mLock)
        {
            // A second call made while a scan runs, or before the new thread has entered run(),
            // finds mStopped false or mWaiting true and returns.
            if (!mStopped || mWaiting) return;

            LogProcessor.log("Starting scan...", false);

            countOfDetected=0;
            mStopped = false;
            mWaiting = true;
            // The clone is taken before the thread starts, so run() reads one consistent set of
            // options.
            mSettings = settings.clone();
            final ScanThread scanThread = new ScanThread();
            scanThread.start();
        }
    }

    /**
     * mMultithreadScanner is non-null only while startMultithreadedScan is inside scan(). A stop
     * before that, during the start delay, is seen by run(), which then scans nothing.
     */
    public void stopScan()
    {
        synchronized (mLock)
        {
            LogProcessor.log("stopScan was called!");

            // Nothing to do when already stopped, or while a start or a stop is still pending.
            if (mStopped || mWaiting) return;

            LogProcessor.log("Stopping scan...");
            mWaiting = true;
            mStopped = true;

            if (mSettings.mMultithreaded)
            {
                if (mMultithreadScanner != null && mMultithreadScanner.isScanInProgress())
                {
                    mMultithreadScanner.stopScan();
                }
            }
            else
            {
                if (mOdsScanner.isScanInProgress())
                {
                    mOdsScanner.stopScan();
                }
            }

            // Clearing the pause and notifying wakes the installed-apps loop if it is waiting, so
            // it sees mStopped and returns instead of staying blocked.
            mPaused = false;
            mLock.notify();
        }
    }

    public boolean isStopped()
    {
        return mStopped;
    }

    /**
     * Sets mPaused and pauses the engine only if the engine reports a scan in progress. The
     * installed-apps loop also checks the flag before each application, so a pause there takes
     * effect between applications.
     */
    public void pauseScan()
    {
        synchronized (mLock)
        {
            LogProcessor.log("pauseScan was called!");

            if (!mStopped && !mPaused)
            {
                LogProcessor.log("Pausing scan...");
                mPaused = true;

                if (mSettings.mMultithreaded)
                {
                    if (mMultithreadScanner != null && mMultithreadScanner.isScanInProgress())
                    {
                        mMultithreadScanner.pauseScan();
                    }
                }
                else
                {
                    if (mOdsScanner.isScanInProgress())
                    {
                        mOdsScanner.pauseScan();
                    }
                }
            }
        }

    }

    public void resumeScan()
    {
        synchronized (mLock)
        {
            LogProcessor.log("resumeScan was called!");

            if (!mStopped && mPaused)
            {
                LogProcessor.log("Resuming scan...");

                if (mSettings.mMultithreaded)
                {
                    if (mMultithreadScanner != null && mMultithreadScanner.isScanInProgress())
                    {
                        mMultithreadScanner.resumeScan();
                    }
                }
                else
                {
                    if (mOdsScanner.isScanInProgress())
                    {
                        mOdsScanner.resumeScan();
                    }
                }
                // Cleared only after the engine is resumed; notify then wakes the installed-apps
                // loop, which is the only code here that waits on mLock.
                mPaused = false;
                mLock.notify();
            }
        }

    }

    public boolean isPaused()
    {
        return mPaused;
    }


    /**
     * Quarantines the application unless a quarantined item already has its package name, and
     * appends it to the list in either case, so repeated reports of one package add repeated
     * entries.
     */
    public void addToAppDetectedListFromAppMonitor(ThreatInfo threatInfo)
    {
        if (!isInQuarantineAlready(threatInfo))
        {
            moveFileToQuarantine(threatInfo);
        }
        mAppDetectedFromAppMonitor.add(threatInfo);

    }

    /**
     * Works like addToAppDetectedListFromAppMonitor but records into mDetectedApplications, the
     * list that application scans clear.
     */
    public void addToAppDetectedAppsByScanner(ThreatInfo threatInfo)
    {
        if (!isInQuarantineAlready(threatInfo))
        {
            moveFileToQuarantine(threatInfo);
        }
        mDetectedApplications.add(threatInfo);

    }


    /**
     * Retrieves the list of applications that were detected by AppMonitor.
     * @return list of detected applications
     */
    public List<ThreatInfo> getAppDetectedListFromAppMonitor()
    {
        return mAppDetectedFromAppMonitor;
    }

    /**
     * Retrieves the amount of files in folder.
     * @param aFolderPath absolute folder path
     * @return file amount or -1 if scanner was not initialized yet.
     */
    public int getFilesAmountByPath(String aFolderPath) {
        if (mOdsScanner != null) {
            return mOdsScanner.getFilesCount(aFolderPath, new String[0]);
        } else {
            return -1;
        }
    }

    public void removeNonpersitentThreat(ThreatInfo threat, Activity activity)
    {
        mAntivirusComponent.removeNonpersistentThreat(threat, activity);
    }

    public void removeDeviceAdminThreat(ThreatInfo threat, Activity activity)
    {
        mAntivirusComponent.removeDeviceAdminThreat(threat, activity);
    }

    /**
     * Calls the engine directly, so unlike removeFile it does not update mFilesDeleted.
     */
    public void removeThreat(ThreatInfo threat)
    {
        mAntivirusComponent.removeThreat(threat);
    }

    public boolean isCloudAvailable()
    {
        return mAntivirusComponent.isCloudCheckAvailable();
    }

    /**
     * Applications are listed and quarantined only when no quarantined item shares their package
     * name. For other files mDeleteIfNotCured takes precedence: the file is deleted, else
     * quarantined if mQuarantineIfNotCured is set, else left alone.
     */
    private void processThreat(ThreatInfo threat)
    {
        if (threat.isApplication())
        {
            if (!isInQuarantineAlready(threat))
            {
                mDetectedApplications.add(threat);
                moveFileToQuarantine(threat);
            }
        }
        else
        {
            if (mSettings.mDeleteIfNotCured)
            {
                removeFile(threat);
            }
            else if (mSettings.mQuarantineIfNotCured)
            {
                // Only a file that reached quarantine is counted.
                if (moveFileToQuarantine(threat))
                {
                    mFilesQuarantined++;
                }
            }
        }
    }

    /**
     * Synchronized on the wrapper instance, not on mLock, and matches by package name only. With 3
     * quarantined items it requests the range 0 to 2 and compares each non-null package name with
     * the threat's. An empty quarantine or a QuarantineException both give false, so the caller
     * then tries to quarantine.
     */
    private synchronized boolean isInQuarantineAlready(ThreatInfo threat)
    {
        boolean rvalue = false;
        try
        {
            int count = (int) mAntivirusComponent.getQuarantineObjectsCount();
            if (count == 0) return false;

            List<QuarantineItemInfo> quarantineList = mAntivirusComponent
                .getQuarantineItems(0, count-1);
            for (QuarantineItemInfo item : quarantineList)
            {
                ThreatInfo threatInfo = SimpleThreatInfo.fromQuarantineItem(item);
                String fromQuarantine = threatInfo.getPackageName();
                if(null == fromQuarantine){
                    continue;
                }
                String fromThreat = threat.getPackageName();
                if (fromQuarantine.equals(fromThreat))
                {
                    rvalue = true;
                    break;
                }
            }
        }
        catch (QuarantineException e)
        {
            rvalue = false;
        }
        return rvalue;
    }

    /**
     * Returns false only when an exception is thrown. A removal the engine reports as failed is
     * logged and still returns true, but it is not counted in mFilesDeleted.
     */
    private boolean removeFile(ThreatInfo threat)
    {
        String filename = threat.getFileFullPath();
        try
        {

            LogProcessor.log(" Scan: removing file '" + filename + "'");

            if (!mAntivirusComponent.removeThreat(threat))
            {
                LogProcessor.log("Can not remove file '" + filename + "'");
                LogProcessor.log("Try to remove it manually");
            }
            else
            {
                mFilesDeleted++;
            }
            return true;
        }
        catch (Exception e)
        {
            LogProcessor.log(" Scan: removing file '" + filename + "' failed!");
            LogProcessor.log(e.toString());
            return false;
        }
    }

    /**
     * Returns true only after the engine accepts the item. Then a history entry is added with the
     * file name only, and Quarantine listeners are notified.
     */
    private boolean moveFileToQuarantine(ThreatInfo threat)
    {
        String filename = threat.getFileFullPath();

        try
        {
            LogProcessor.log(" Scan: move file '" + filename + "' to quarantine");

            // Paths that CrdownloadDetector flags are skipped and reported as not quarantined, so
            // processThreat does not count them.
            if (CrdownloadDetector.isCrFile(threat.getFileFullPath())) {
                return false;
            }

            mAntivirusComponent.addToQuarantine(threat);
            String filePathString = FileUtils.getFileName(threat.getFileFullPath());
            HistoryRepositoryFactory.get().add(HistoryEvent.ADD_TO_QUARANTINE, filePathString);
            notifyScan(ListenerNotifier.Quarantine);
            return true;
        }
        catch (Exception e)
        {
            // Any exception is logged and returns false.
            LogProcessor.log(" Scan: moving file '" + filename + "' to quarantine failed!");
            LogProcessor.log(e.toString());
            return false;
        }
    }


    /**
     * Returns the installed applications minus this app, those with uid 0 and those whose
     * sourceDir starts with /system, filtering the PackageManager list in place; an app installed
     * under /system/app, for example, is dropped.
     */
    public List<ApplicationInfo> getApplicationsForScan()
    {
        final PackageManager packageManager = mContext.getPackageManager();
        ApplicationInfo self = null;
        try
        {
            self = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        final List<ApplicationInfo> applications = packageManager.getInstalledApplications(0);

        final Iterator<ApplicationInfo> it = applications.iterator();

        while (it.hasNext())
        {
            final ApplicationInfo app = it.next();
            if (app.packageName.equals(self.packageName) || app.uid == 0
                    || app.sourceDir.startsWith("/system"))
            {
                it.remove();
            }
        }
        return applications;
    }

    public void addListener(final Listener listener){
        synchronized (mListeners) {
            mListeners.add(new WeakReference<Listener>(listener));
        }
    }

    /**
     * Removes every entry whose listener equals the argument, and also every entry whose listener
     * has already been collected.
     */
    public void removeListener(final Listener listener){
        synchronized (mListeners) {
            Iterator<WeakReference<Listener>> iterator = mListeners.iterator();
            while (iterator.hasNext()) {
                Listener currentListener = iterator.next().get();
                if (currentListener == null || currentListener.equals(listener)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Callbacks run on whichever thread raised the event, while the mListeners lock is held.
     */
    private void notifyScan(final ListenerNotifier notifier){
        Listener listener;
        synchronized (mListeners) {
            // List should be processed completely due to verification of the empty references
            Iterator<WeakReference<Listener>> iterator = mListeners.iterator();
            while (iterator.hasNext()) {
                listener = iterator.next().get();
                if (listener != null) {
                    notifier.notifyListener(listener);
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same pass as notifyScan, but calls notifyListenerThreat, which only AnalysisBegin acts on.
     */
    private void notifyScanWithThreat(final ListenerNotifier notifier, final ThreatInfo threatInfo){
        Listener listener;
        synchronized (mListeners) {
            // List should be processed completely due to verification of the empty references
            Iterator<WeakReference<Listener>> iterator = mListeners.iterator();
            while (iterator.hasNext()) {
                listener = iterator.next().get();
                if (listener != null) {
                    notifier.notifyListenerThreat(listener, threatInfo);
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the live Vector, not a copy; application scans clear it when they start.
     */
    public List<ThreatInfo> getDetectedApplicationList()
    {
        return mDetectedApplications;
    }

    public CoreScanResults getScanResults()
    {
        return mScanResults;
    }

    /**
     * One thread per scan; run() is its entry point and ends by setting mStopped and sending
     * StopScan, also when the scan was stopped before it began.
     */
    private class ScanThread extends Thread
    {
        /**
         * Returns the root to scan and adds folders to skip into ignoredFolders. Phone memory
         * scans "/" minus every storage path from getStoragePaths. SD card uses mPathToScan
         * unchanged. A selected folder is canonicalised, falling back to the raw path if that
         * throws. Any other value, including 3, 4 and 6, scans "/" with no exclusions.
         */
        private String getFolderToScan(ArrayList<String> ignoredFolders)
        {
            String rvalue = "/";
            switch (mSettings.mMemoryPartition){
                case SCAN_PHONE_MEMORY:
                    ignoredFolders.addAll(com.norsavia.utils.Utils.getStoragePaths(Integer.MAX_VALUE));
                    LogProcessor.log("Scan started: PHONE_MEMORY");
                    break;

                case SCAN_SD_CARD:
                    rvalue = mSettings.mPathToScan;
                    LogProcessor.log("Scan started: SD_CARD " + mSettings.mPathToScan);
                    break;

                case SCAN_SELECTED_FOLDER:
                    String canonicalPath;
                    try
                    {
                        canonicalPath = new File(mSettings.mPathToScan).getCanonicalPath();
                    }
                    catch (IOException e)
                    {
                        canonicalPath = mSettings.mPathToScan;
                    }
                    rvalue = canonicalPath;
                    LogProcessor.log("Scan started: SELECTED_FOLDER " + mSettings.mPathToScan +
                            " (" + canonicalPath + ")",
                            false);
                    break;

                case SCAN_ALL_FILES:
                default:
                    LogProcessor.log("Scan started: ALL_FILES");
                    break;

            }
            return rvalue;
        }

        /**
         * Chooses one engine call from mMemoryPartition; every branch passes mScannerListener, so
         * all counts land in the same listener.
         */
        private void startRegularScan()
        {
            if (mSettings.mMemoryPartition == SCAN_INSTALLED_APPS)
            {
                mDetectedApplications.clear();
                LogProcessor.log("Scan started: INSTALLED_APPS");
                final List<ApplicationInfo> list = getApplicationsForScan();
                for (final ApplicationInfo app : list)
                {
                    // Pause is honoured here, between applications: the thread waits on mLock
                    // until resumeScan or stopScan clears mPaused and notifies. The flag is
                    // rechecked after every wake-up, and interrupts are swallowed.
                    synchronized (mLock)
                    {
                        while (mPaused)
                        {
                            try
                            {
                                mLock.wait();
                            }
                            catch (InterruptedException e)
                            {
                            }
                        }
                    }

                    // Checked before each application; cancellation reported by the listener also
                    // ends the loop.
                    if (mStopped || mScannerListener.isCancelled())
                    {
                        return;
                    }

                    // Если включена проверка в облаке (флаг 0x1000), передаём обработчик облачных событий
                    final ScannerEventListenerSample cloudEventListener = ((mSettings.mScanMode & 0x1000)
                            != 0) ? mScannerListener : null;

                    mOdsScanner.scanInstalledApplication(app, mSettings.mCleanMode, mScannerListener,
                            cloudEventListener, false, mSettings.mScanMode);
                }
            }
            else if (mSettings.mMemoryPartition == SCAN_INSTALLED_APP)
            {
                // Cleared even when the package lookup below fails.
                mDetectedApplications.clear();
                LogProcessor.log("Scan started: INSTALLED_APP " + mSettings.mPathToScan);
                PackageManager packageManager = mContext.getPackageManager();
                ApplicationInfo app = null;
                try
                {
                    app = packageManager.getApplicationInfo(mSettings.mPathToScan, 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
                // An unknown package name leaves app null, so nothing is scanned and the results
                // carry the counters as they were reset after the previous scan, that is zeros.
                if (app != null)
                {

                    // Если включена проверка в облаке (флаг 0x1000), передаём обработчик облачных событий
                    final ScannerEventListenerSample cloudEventListener = ((mSettings.mScanMode & 0x1000)
                            != 0) ? mScannerListener : null;

                    mOdsScanner.scanInstalledApplication(app, mSettings.mCleanMode, mScannerListener,
                            cloudEventListener, false, mSettings.mScanMode);
                }
            }
            else if (mSettings.mMemoryPartition == SCAN_FILE)
            {
                LogProcessor.log("Scan started: FILE " + mSettings.mPathToScan);
                // The same listener fills both listener arguments here, without the cloud-flag
                // test used for applications.
                mOdsScanner.scanFile(mSettings.mPathToScan, mSettings.mScanMode, mSettings.mCleanMode,
                        mScannerListener, mScannerListener, false);
            }
            else
            {
                // Every remaining partition, including unknown values, becomes a folder scan with
                // the exclusions collected by getFolderToScan.
                ArrayList<String> ignoredFolders = new ArrayList<String>();
                String folderToScan = getFolderToScan(ignoredFolders);
                String[] foldersToIgnore = ignoredFolders.toArray(new String[ignoredFolders.size()]);
                mOdsScanner.scanFolder(folderToScan, mSettings.mScanMode, mSettings.mCleanMode,
                        mScannerListener, mScannerListener, foldersToIgnore, false);
            }
        }

        /**
         * Builds a new multithreaded scanner sized by the thread counts in the settings, with
         * defaults of 1 exploring and 2 scanning threads. A single ScanTarget carries the folder,
         * the exclusions and optionally the installed applications.
         */
        void startMultithreadedScan()
        {
            mMultithreadScanner = mAntivirusComponent
                    .createMultithreadedScanner(mSettings.mExploringThreadsCount,
                            mSettings.mScanningThreadsCount);

            ArrayList<String> ignoredFolders = new ArrayList<String>();
            String folderToScanPath = getFolderToScan(ignoredFolders);

            File folderToScan = new File(folderToScanPath);
            ScanTarget target = new ScanTarget();
            target.setFolder(folderToScan);
            target.setFoldersToExclude(ignoredFolders);
            // Applications join the target only when mMultithreadedAddApps is set, and only then
            // is the detected list cleared; without them the list keeps earlier contents.
            if (mSettings.mMultithreadedAddApps)
            {
                mDetectedApplications.clear();
                target.setApplications(getApplicationsForScan());
            }

            mMultithreadScanner.scan(target, mSettings.mScanMode, mMultiScannerListener);
            mMultithreadScanner = null;
        }

        /**
         * Snapshot taken from whichever listener served this scan. The multithreaded listener
         * keeps no cured count, so 0 is passed for it. mFilesDeleted and mFilesQuarantined come
         * from processThreat in both modes.
         */
        private CoreScanResults getScanResults()
        {
            CoreScanResults scanResults;
            if (mSettings.mMultithreaded)
            {
                scanResults = new CoreScanResults(System.currentTimeMillis(),
                        mMultiScannerListener.getFilesScanned(),
                        mMultiScannerListener.getObjectsScanned(),
                        mMultiScannerListener.getObjectsSkipped(),
                        mMultiScannerListener.getDetectsCount(), 0,
                        mFilesDeleted, mFilesQuarantined,
                        mMultiScannerListener.getSuspiciousCount()
                );
            }
            else
            {
                scanResults = new CoreScanResults(System.currentTimeMillis(),
                        mScannerListener.getFilesCount(),
                        mScannerListener.getCheckedObjectsCount(),
                        mScannerListener.getSkippedObjectsCount(),
                        mScannerListener.getDetectsCount(),
                        mScannerListener.getCuredCount(),
                        mFilesDeleted, mFilesQuarantined,
                        mScannerListener.getSuspiciousCount()
                );
            }
            return scanResults;
        }

        public void run()
        {
            // Cleared first, so stopScan is accepted from here on, including during the start
            // delay.
            mWaiting = false;
            notifyScan(ListenerNotifier.StartScan);
            // A stop during this half-second sleep sets mStopped, and the check below then skips
            // scanning.
            waitBeforeStart();

            if (mStopped)
            {
                LogProcessor.log("Scan stopped before it started");
            }
            else if (mSettings.mMultithreaded)
            {
                LogProcessor.log("Multi-Threaded scan started");
                startMultithreadedScan();
            }
            else
            {
                LogProcessor.log("Regular scan started");
                startRegularScan();
            }

            // Results must be captured before the counters are reset below, or every count would
            // read zero.
            mScanResults = getScanResults();

            mScannerListener.resetCounters();
            mMultiScannerListener.resetCounters();
            mFilesDeleted = 0;
            mFilesQuarantined = 0;

            // Set before StopScan is sent, so a listener that reacts by calling startScan finds
            // the wrapper ready to start.
            mStopped = true;
            mWaiting = false;
            notifyScan(ListenerNotifier.StopScan);
        }
    }

    /**
     * An interrupt only ends the delay early; the scan still goes ahead.
     */
    private void waitBeforeStart()
    {
        try
        {
            Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * The callbacks that change counters or process threats are synchronized on this listener,
     * because calls can come from the scanner's several threads. The counters are volatile so the
     * scan thread reads their final values.
     */
    private class MultiScannerListener implements MultithreadedScanEventListener
    {
        private volatile int mFilesScanned;
        private volatile int mObjectsScanned;
        private volatile int mObjectsSkipped;
        private volatile int mSuspiciousCount;
        private volatile int mDetectsCount;

        @Override
        public synchronized void onMalwareDetected(ObjectInfo objectInfo, final ThreatInfo threatInfo, final ThreatType threatType)
        {
            LogProcessor.log("MultiThreaded Scan: detected virus '" + threatInfo.getVirusName()
                    + "' in '" + objectInfo.getObjectName() + "'");

            SdkSampleApplication.from(mContext).getThreatProcessor().mention(threatInfo, ThreatSourceType.THREAT_SCANNER_INFECTED_FILE);
            mDetectsCount++;
            // Unlike the regular listener, this processes every detection regardless of the clean
            // mode.
            processThreat(threatInfo);
            objectInfo.release();
        }

        @Override
        public synchronized void onSuspiciousDetected(ObjectInfo objectInfo, final ThreatInfo threatInfo, final SuspiciousThreatType suspiciousThreatType)
        {
            // When Utils reports that suspicious detection is disabled, the object is neither
            // reported nor counted.
            if (Utils.needToDisableSuspiciousDetection()) return;

            String suspiciousThreatInfoString = " MultiThreaded Scan: " +
                    "detected suspicious (" + suspiciousThreatType.toString() + ") '" + threatInfo.getVirusName()
                    + "' in '" + threatInfo.getObjectName() + "'";

            SdkSampleApplication.from(mContext).getThreatProcessor().mention(threatInfo, ThreatSourceType.THREAT_SCANNER_SUSPICIOUS_FILE);
            LogProcessor.log("onSuspiciousDetected in AntivirusWrapper: " + suspiciousThreatInfoString);

            if (threatInfo.isCloudCheckFailed()) {
                LogProcessor.log(
                        String.format("Object '%s' was not scanned in cloud", threatInfo.getObjectName()));
            }
            // Suspicious applications are counted but, unlike in the regular path, neither
            // quarantined nor added to the detected list.
            mSuspiciousCount++;

            objectInfo.release();
        }

        @Override
        public void onScanObjectBegin(ObjectInfo objectInfo)
        {
            // Presents the object as a ThreatInfo for onFileAnalysisBegin: the object name doubles
            // as the virus name, severity is always High, and it never reports itself as an
            // application, a device-admin threat or a failed cloud check.
            ThreatInfo threatInfo = new ThreatInfo() {

                @Override public String getVirusName() {
                    return objectInfo.getObjectName();
                }

                @Override public String getObjectName() {
                    return objectInfo.getObjectName();
                }

                @Override public String getFileFullPath() {
                    return objectInfo.getFileFullPath();
                }

                @Override public String getPackageName() {
                    return objectInfo.getPackageName();
                }

                @Override public SeverityLevel getSeverityLevel() {
                    return SeverityLevel.High;
                }

                @Override public boolean isApplication() {
                    return false;
                }

                @Override public boolean isDeviceAdminThreat(final Context context) {
                    return false;
                }

                @Override
                public boolean isCloudCheckFailed()
                {
                    return false;
                }
            };

            // Listeners are called before release().
            notifyScanWithThreat(ListenerNotifier.AnalysisBegin, threatInfo);
            objectInfo.release();

        }

        private void loggingOfScanningFile(ObjectInfo objectInfo) {
            if (objectInfo != null) {
                countOfDetected++;
                String fpath = objectInfo.getFileFullPath();
                String oname = objectInfo.getObjectName();
                String pname = objectInfo.getPackageName();
                LogProcessor.log("\n***************\ncountOfDetected: " + countOfDetected + "\n" + fpath + "\n" + oname + "\n" + pname);
            } else {
                LogProcessor.log("TREAT INFO NULL WHEN BEGIN: begin '");
            }
        }

        @Override
        public synchronized void onScanObjectEnd(ObjectInfo objectInfo, ObjectStatus objectStatus)
        {
            // Проверяем, равен ли путь к объекту его полному пути (то есть, не является ли он упакованным)
            if (objectInfo.getFileFullPath().equals(objectInfo.getObjectName()))
            {
                mFilesScanned++;
            }
            // Every finished object is counted as either scanned or skipped, never both; for
            // example, 10 objects with 2 non-Ok statuses give 8 scanned and 2 skipped.
            if (objectStatus == ObjectStatus.Ok)
            {
                mObjectsScanned++;
            }
            else
            {
                mObjectsSkipped++;
            }

            objectInfo.release();
        }


        public int getObjectsScanned()
        {
            return mObjectsScanned;
        }

        public int getFilesScanned()
        {
            return mFilesScanned;
        }

        public int getSuspiciousCount()
        {
            return mSuspiciousCount;
        }

        public int getDetectsCount()
        {
            return mDetectsCount;
        }

        public int getObjectsSkipped()
        {
            return mObjectsSkipped;
        }

        /**
         * Called by run() after the results have been captured.
         */
        public void resetCounters()
        {
            mObjectsScanned = 0;
            mObjectsSkipped = 0;
            mFilesScanned = 0;
            mSuspiciousCount = 0;
            mDetectsCount = 0;
        }
    }

    /**
     * Options for one scan, as a plain mutable object; startScan works on a clone, so callers may
     * reuse and edit their instance.
     */
    public static class Settings implements Cloneable
    {
        public boolean mDeleteIfNotCured;  // Удалять зараженный файл, если не удалось вылечить (неприменимо для приложений)
        public boolean mQuarantineIfNotCured; // Помещать зараженный файл в карантин, если не удалось вылечить (неприменимо для приложений)
        /*
         * Путь к папке, файлу или приложению для сканирования.
         * Используется для областей сканирования:
         * AntivirusWrapper.SCAN_SD_CARD
         * AntivirusWrapper.SCAN_INSTALLED_APP
         * AntivirusWrapper.SCAN_SELECTED_FOLDER
         * AntivirusWrapper.SCAN_FILE
         */
        public String mPathToScan;
        // Одна из областей сканирования, определённая полями AntivirusWrapper.SCAN_*
        public int mMemoryPartition;
        public boolean mMultithreaded; // Использовать многопоточное сканирование
        public boolean mMultithreadedAddApps; // Включать приложения в мультипоточном сканировании
        // Количество потоков для обхода папок при многопоточном сканировании
        public int mExploringThreadsCount = 1;
        // Количество потоков для сканирования объектов
        public int mScanningThreadsCount = 2;
        // Режим сканирования (флаги SCAN_MODE_*)
        public int mScanMode = 4610;
        // Режим лечения (флаги CLEAN_MODE_*)
        public int mCleanMode = 5;

        /**
         * Shallow copy, but every field is a primitive or an immutable String, so the copy shares
         * nothing mutable. The catch branch cannot run because Settings implements Cloneable.
         */
        @Override
        public Settings clone()
        {
            try
            {
                return (Settings) super.clone();
            }
            catch (CloneNotSupportedException cnse)
            {
                throw new IllegalStateException(cnse);
            }
        }

        @Override
        public String toString()
        {
            return "Settings{" +
                    "mDeleteIfNotCured=" + mDeleteIfNotCured +
                    ", mQuarantineIfNotCured=" + mQuarantineIfNotCured +
                    ", mPathToScan='" + mPathToScan + '\'' +
                    ", mMemoryPartition=" + mMemoryPartition +
                    ", mMultithreaded=" + mMultithreaded +
                    ", mMultithreadedAddApps=" + mMultithreadedAddApps +
                    ", mExploringThreadsCount=" + mExploringThreadsCount +
                    ", mScanningThreadsCount=" + mScanningThreadsCount +
                    ", mScanMode=" + mScanMode +
                    ", mCleanMode=" + mCleanMode +
                    '}';
        }
    }

    /**
     * Each constant implements only the call that fits its event and leaves the other empty:
     * StartScan, Quarantine and StopScan go through notifyScan, and AnalysisBegin goes through
     * notifyScanWithThreat.
     */
    private enum ListenerNotifier {

        StartScan {
            @Override public void notifyListener(Listener listener) {
                listener.onStartScan();
            }
            @Override public void notifyListenerThreat(Listener listener, ThreatInfo threatInfo) {
            }
        }, Quarantine {
            @Override public void notifyListener(Listener listener) {
                listener.onQuarantine();
            }
            @Override public void notifyListenerThreat(Listener listener, ThreatInfo threatInfo) {
            }
        }, StopScan {
            @Override public void notifyListener(Listener listener) {
                listener.onStopScan();
            }
            @Override public void notifyListenerThreat(Listener listener, ThreatInfo threatInfo) {
            }
        }, AnalysisBegin {
            @Override public void notifyListener(Listener listener) {
            }
            @Override public void notifyListenerThreat(Listener listener, ThreatInfo threatInfo) {
                listener.onFileAnalysisBegin(threatInfo);
            }
        };

        public abstract void notifyListener(Listener listener);

        public abstract void notifyListenerThreat(Listener listener, ThreatInfo threatInfo);
    }

    /**
     * Callbacks run synchronously on the thread that raised the event, while the wrapper holds its
     * listener-set lock.
     */
    public interface Listener {

        void onStartScan();

        void onQuarantine();

        void onStopScan();

        void onFileAnalysisBegin(final ThreatInfo threatInfo);

    }


}
