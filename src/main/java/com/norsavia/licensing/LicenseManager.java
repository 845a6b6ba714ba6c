/*
 * Keeps one license provider, runs license check jobs on LicenseWorker threads and passes license
 * changes to weakly held receivers. initialize must be called first: it stores the context,
 * settings and environment, builds the license and schedules the first alarm. sendRequest and
 * sendRequestAsync wrap a request in a LicenseCheckJob and hand it to startWorker. onLicenseResult
 * may replace the license, notify receivers, save the error code, reschedule the check alarm and
 * pass the response to the current worker. licenseLock guards the license, listenersLock the
 * receiver list and stateLock the registration, while workerThread is volatile.
 */
package com.norsavia.licensing;

import android.content.Context;

import com.norsavia.license.LicenseEnvironment;
import com.norsavia.licensing.LicenseInfo;
import com.norsavia.license.LicenseRequest;
import com.norsavia.license.LicenseSettings;
import com.norsavia.license.LicenseTimeUtils;
import com.norsavia.license.LicenseUtils;
import com.norsavia.license.LicensingScheme;
import com.norsavia.license.SdkLicenseException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import norsavia.internal.ClientUserIdSender;
import norsavia.internal.LicenseCheckJob;

/**
 * Holds the current license, runs license check jobs on a worker thread and passes
 * license information to registered receivers.
 */
public class LicenseManager implements LicenseManager2 {

    /**
     * Delay before the next check for error codes 8 and 602
     */
    private static final long DEFAULT_CHECK_INTERVAL_MS = 12 * 60 * 60 * 1000;


    /**
     * Returns whether the per-user license needs to be checked
     * @return true for the per-user scheme once the grace period after the last user check has passed
     */
    boolean needsCheck() {
        // Example: with a 24-hour grace period and a last user check at time T, this turns true
        // once the clock passes T + 24 h. Once settings mark the client user id as sent,
        // isPerUserScheme is false, and so is this.
        if (isPerUserScheme()) {
            return System.currentTimeMillis() > LicenseUtils.getGracePeriodMillis() + settings.getLastUserCheckTime();
        }
        return false;
    }

    /**
     * The method is synchronized and joins the previous worker first, so a new job starts only
     * after the last one started here has finished, and the caller may block for that whole
     * earlier job. workerThread is set before start() so code that runs after start finds this
     * worker.
     */
    synchronized LicenseWorker startWorker(LicenseJob job, LicenseObserver callback) {
        joinThread(workerThread);
        job.setManager(this);
        LicenseWorker worker = new LicenseWorker(this, job, callback);
        workerThread = worker;
        worker.start();
        return worker;
    }

    void sendClientUserID(String clientUserID) throws SdkLicenseException {
        // Outside the per-user scheme nothing is sent.
        if (LicenseUtils.getLicensingScheme() == LicensingScheme.PerUser) {
            clientUserIdSender.send(clientUserID, settings, licenseFactory);
        }
    }

    boolean isPerUserScheme() {
        return LicenseUtils.getLicensingScheme() == LicensingScheme.PerUser
            && !settings.isClientUserIdSent();
    }

    /**
     * Runs a license check job on a worker thread and waits for it
     * @param request function parameters to check the license with
     * @return the result
     */
    @Override
    public LicenseResponse sendRequest(LicenseRequest request) {
        LicenseJob job = new LicenseCheckJob(this, this, context, request, licenseFactory);
        LicenseWorker worker = startWorker(job, null);
        // Joining makes the call synchronous and also makes the worker's writes visible before
        // result is read. An interrupt while waiting surfaces as IllegalStateException.
        joinThread(worker);
        return worker.result;
    }

    /**
     * Runs a license check job on a worker thread without waiting for it
     * @param request function parameters to check the license with
     * @param callback the callback passed to the worker
     */
    @Override
    public void sendRequestAsync(LicenseRequest request, LicenseObserver callback) {
        LicenseJob job = new LicenseCheckJob(this, this, context, request, licenseFactory);
        // The worker is not joined here, but the next startWorker call waits for it.
        startWorker(job, callback);
    }

    /**
     * Registers a receiver, held by a weak reference, which gets the license information
     * in {@link LicenseReceiver#receive(LicenseInfo)}
     * @param receiver the object to register
     */
    @Override
    public void execute(LicenseReceiver receiver) {
        // Registering the same receiver twice adds two entries, so it is then notified twice.
        WeakReference<LicenseReceiver> listener = new WeakReference<>(receiver);
        synchronized (listenersLock) {
            listeners.add(listener);
        }
    }

    @Override
    public void enqueue(LicenseReceiver receiver) {
        synchronized (listenersLock) {
            // Removes the receiver along with cleared references
            Iterator<WeakReference<LicenseReceiver>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<LicenseReceiver> next = iterator.next();
                LicenseReceiver nextReceiver = next.get();
                // Matching uses equals, so every entry equal to the receiver is dropped, not only
                // the first.
                if (nextReceiver == null || nextReceiver.equals(receiver)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void notifyListeners() {
        synchronized (listenersLock) {
            // Returns before reading the license when no receiver is registered.
            if (listeners.size() == 0) {
                return;
            }
            LicenseInfo licenseInfo = license.getLicenseInfo();
            Iterator<WeakReference<LicenseReceiver>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<LicenseReceiver> listener = iterator.next();
                LicenseReceiver receiver = listener.get();
                if (receiver != null) {
                    // Receivers run while listenersLock is held, so another thread calling execute
                    // or enqueue waits. Calling either from inside receive on this thread changes
                    // the list under the iterator, which ArrayList's iterator reports with
                    // ConcurrentModificationException.
                    receiver.receive(licenseInfo);
                } else {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onLicenseResult(LicenseResponse response) {
        if (response.hasLicense()) {
            synchronized (licenseLock) {
                // The license is replaced only by a response that carries one and is activated,
                // and any other response leaves the license and the activated flag unchanged.
                if (response.isActivated()) {
                    license = response.getLicense();
                    activated = license.isActivated();
                    // This runs with licenseLock held, so the lock order here is licenseLock, then
                    // listenersLock.
                    notifyListeners();
                }
            }
        }
        // The error code is saved for every response, including one without a license, so a later
        // initialize can schedule from it.
        settings.setLastErrorCode(response.getErrorCode());
        settings.save();

        scheduleRetry(response.getErrorCode());
        // The volatile field is read once so the null check and setResult use the same worker.
        LicenseWorker worker = workerThread;
        if (worker != null) {
            worker.setResult(response);
        }
    }

    @Override
    public LicenseSettings getContext() {
        // getContext and getSettings both return the settings object, not an Android Context.
        return settings;
    }

    @Override
    public LicenseSettings getSettings() {
        return settings;
    }

    @Override
    public LicenseInfo getLicenseInfo() {
        synchronized (licenseLock) {
            return license;
        }
    }

    /**
     * Lets package code replace the current worker without startWorker's join.
     */
    static void setCurrentWorker(LicenseManager manager, LicenseWorker worker) {
        manager.workerThread = worker;
    }

    @Override
    public LicensingApi getProvider() {
        return license;
    }

    @Override
    public boolean isLicensed() {
        // Set by initialize and onLicenseResult, and initialize only sets it to true.
        return activated;
    }

    private void scheduleRetry(int errorCode) {
        LicenseProviderBase currentLicense;
        // The license is copied under licenseLock before stateLock is taken, so this method never
        // holds both locks at once.
        synchronized (licenseLock) {
            currentLicense = license;
        }
        synchronized (stateLock) {
            final boolean isPositiveResponse;
            // Alarms are touched only when a license exists, it enables periodic checks and
            // settings allow automatic checks.
            if (currentLicense != null) {
                isPositiveResponse = currentLicense.getLicenseInfo().isPeriodicCheckEnabled()
                        && settings.isAutoCheckEnabled();
            } else {
                isPositiveResponse = false;
            }
            if (isPositiveResponse) {
                // The check intent's alarm is cancelled before any branch runs, and code 3
                // schedules no new one.
                licenseFactory.getAlarmScheduler().cancel(context, licenseFactory.getAlarmScheduler().createIntent(context));
                switch (errorCode) {
                    case 3:
                        // At most one registration is created, because later code 3 results find
                        // pendingTask already set.
                        if (pendingTask == null) {
                            pendingTask = licenseFactory.createRegistration(context, callback);
                        }
                        break;
                    case 8:
                    case 602:
                        // Example: code 8 at time T schedules the next check at T + 43,200,000 ms,
                        // which is 12 hours.
                        long whenMs = System.currentTimeMillis() + DEFAULT_CHECK_INTERVAL_MS;
                        licenseFactory.getAlarmScheduler().schedule(context, whenMs,
                            licenseFactory.getAlarmScheduler().createIntent(context));
                        break;
                    default:
                        // The timeout setting is in hours, so 48 becomes 172,800,000 ms.
                        long retryIfNotActivated = LicenseTimeUtils.getNextCheckTime(license.getExpirationTime(),
                                TimeUnit.HOURS.toMillis(LicenseUtils.getLicenseTimeout()),
                                settings.getLastCheckTime());
                        // A computed time of 0 means no alarm is scheduled.
                        if (retryIfNotActivated != 0) {
                            licenseFactory.getAlarmScheduler().schedule(context, retryIfNotActivated,
                                    licenseFactory.getAlarmScheduler().createIntent(context));
                        }
                        break;
                }
            }
        }
    }

    /**
     * Must run before requests or notifications, since until then context, settings,
     * licenseFactory and license are null.
     */
    public void initialize(Context context, LicenseSettings settings, LicenseEnvironment licenseFactory) {
        this.context = context;
        this.settings = settings;
        this.licenseFactory = licenseFactory;
        license = LicenseFactory.createLicense(settings, licenseFactory);
        if (license.isActivated()) {
            activated = true;
        }
        // Receivers registered before initialize receive the loaded license here.
        notifyListeners();
        // Uses the error code saved by an earlier onLicenseResult, so the alarm follows the last
        // known outcome.
        scheduleRetry(settings.getLastErrorCode());
    }

    private void cancelWorker() {
        LicenseWorker worker = workerThread;
        if (worker != null) {
            worker.cancel();
        }
    }

    @Override
    public void stopWorker() {
        LicenseWorker worker = workerThread;
        if (worker != null) {
            worker.cancel();
        }
    }

    /**
     * Only passes the response to the current worker, and no receiver is called.
     */
    private void notifyListenersOf(LicenseResponse response) {
        LicenseWorker worker = workerThread;
        if (worker != null) {
            worker.setResult(response);
        }
    }


    private final Object stateLock = new Object();
    private final Object listenersLock = new Object();
    /**
     * Guarded by listenersLock, and entries whose referent was collected are removed by
     * notifyListeners and enqueue.
     */
    private final List<WeakReference<LicenseReceiver>> listeners = new ArrayList<>();
    private final Object licenseLock = new Object();
    /**
     * Built with this manager and passed to createRegistration when code 3 arrives.
     */
    private final LicenseCallback callback = new LicenseStatusHandler(this);
    private LicenseEnvironment licenseFactory;
    private final ClientUserIdSender clientUserIdSender = new ClientUserIdSender();
    private boolean activated;
    private Context context;
    private LicenseProviderBase license;
    private LicenseSettings settings;
    /**
     * Guarded by stateLock, and once set it is never cleared.
     */
    private LicenseRegistration pendingTask;
    /**
     * Volatile so threads calling stopWorker or onLicenseResult see the latest worker without
     * taking a lock.
     */
    volatile LicenseWorker workerThread;


    /**
     * Waits for completion of the thread
     * @param thread the thread to wait for completion
     * @throws IllegalStateException if we're interrupted during join
     */
    private static void joinThread(Thread thread) {
        // A null thread is treated as already finished.
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static {
        LicenseManager.class.getSimpleName();
    }

    private static final String TAG = null;

}
