/*
 * Runs file and application scans through a ScanEngine and turns the engine's per-object callback
 * messages into listener events. doScan holds a ReentrantLock for the whole scan, stores the
 * listener, flags and an optional SuspiciousEventDispatcher, then calls engine.scanFiles with this
 * object as the MessageHandler, so engine messages arrive in handle. handle decodes each message,
 * borrows a ScanObjectInfo from the object pool, builds a ThreatRecord for detection messages and
 * reports begin, end and detection events. Counting files, pausing, resuming, stopping and
 * changing the thread count are sent as numbered requests on the engine channel. processedPaths is
 * cleared when each scan starts, and reporter and scanInProgress are reset when it ends.
 */
package norsavia.core;

import android.content.Context;
import android.content.pm.Signature;
import android.util.SparseIntArray;

import com.dorrarex.components.utils.StreamUtils;
import com.norsavia.antivirus.ThreatType;
import com.norsavia.antivirus.impl.ScannerRuntimeException;
import com.norsavia.antivirus.impl.VerdictType;
import com.norsavia.antivirus.multithread.MultithreadedScanEventListener;
import com.norsavia.antivirus.multithread.MultithreadedScanner;
import com.norsavia.antivirus.multithread.ObjectStatus;
import com.norsavia.antivirus.multithread.ScanTarget;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class MultithreadedScannerImpl implements MultithreadedScanner, MessageHandler {

    /**
     * Engine result treated as a fully successful scan; only this code also resets the
     * architecture detection cache.
     */
    private static final int OK = 0;
    private final Context context;
    private final Signature[] signatures;
    private final ScanEngine engine;
    /**
     * Per-thread state keyed by the engine's thread id. -1 means nothing is pending, and Skipped's
     * ordinal records that the current object was skipped, so the later end message reports
     * Skipped.
     */
    private final SparseIntArray objectStatuses;
    private final ReentrantLock lock;
    /**
     * Full paths already reported as package detections in the current scan; a later detection
     * without a package at one of these paths is dropped.
     */
    private final ArrayList<String> processedPaths = new ArrayList<>();
    /**
     * Supplies a ScanObjectInfo for each handled message; an instance comes back here only when
     * its release is called.
     */
    private final ObjectPool objectPool = new ObjectPool();
    private int scanFlags;
    /**
     * Set before the pause request is sent and cleared only after the resume request completes, so
     * isPaused reads true for the whole span between the two calls.
     */
    private volatile boolean paused;
    private volatile boolean scanInProgress;
    private MultithreadedScanEventListener listener;
    private SuspiciousEventDispatcher reporter;
    private static final String TAG = MultithreadedScannerImpl.class.getSimpleName();

    /**
     * The engine is created at once with the given thread count and limit. The signatures are kept
     * only to build a SuspiciousEventDispatcher for scans that ask for one.
     */
    public MultithreadedScannerImpl(Context context, RtpMonitorFactory monitorFactory, 
            final String engineConfig, final ConnectionInfo connectionInfo, final Signature[] signatures,
            int threadCount, int threadLimit) {
        this.context = context;
        this.engine = ScanEngine.create(monitorFactory, engineConfig, connectionInfo, threadCount, threadLimit);
        this.signatures = signatures;
        this.lock = new ReentrantLock();
        this.objectStatuses = new SparseIntArray();
    }

    /**
     * Null excludes are sent as an empty list. The count is the int of the reply, and a reply
     * whose flag is false throws. Synchronizing on engine keeps this request and its
     * response from interleaving with other code that locks the same object.
     */
    private int countFiles(final String[] pathArray, final String[] excludeArray) {

        final List<String> paths = Arrays.asList(pathArray);
        final List<String> excludes = excludeArray == null ? new ArrayList<>() : Arrays.asList(excludeArray);

        synchronized (engine) {
            final PendingRequest request = engine.channel.newRequest();
            request.writeInt(0); // calculate files count
            request.writeList(paths);
            request.writeList(excludes);

            final InputMessage response = request.getResponse();
            if (!response.nextBoolean()) {
                throw new RuntimeException("Failed to calculate files");
            }
            return response.nextInt();
        }
    }

    /**
     * Counts files under a single root with the same request as countFiles; a null exclude array
     * is accepted.
     */
    @Override
    public int getFilesCount(final String rootPath, final String[] excludes) {
        return countFiles(new String[]{rootPath}, excludes);
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isScanInProgress() {
        return scanInProgress;
    }

    @Override
    public void pauseScan() {
        // Repeated pause calls send nothing; only the first sends request 4 with flag true and
        // waits for it.
        if (paused) {
            return;
        }
        paused = true;
        final PendingRequest request = engine.channel.newRequest();
        request.writeInt(4); // pause / resume
        request.setFlag(true);
        request.await();
    }

    @Override
    public void resumeScan() {
        // Resume is a no-op unless a pause is recorded.
        if (!paused) {
            return;
        }
        final PendingRequest request = engine.channel.newRequest();
        request.writeInt(4); // pause / resume
        request.setFlag(false);
        request.await();
        paused = false;
    }

    @Override
    public void scan(final ScanTarget scanTarget, int flags, final MultithreadedScanEventListener eventListener) {
        doScan(null, scanTarget, flags, eventListener);
    }

    @Override
    public boolean setThreadsCount(int count, int policy) {

        final PendingRequest request = engine.channel.newRequest();
        request.writeInt(5); // set threads count
        request.writeInt(count);
        request.writeInt(policy);

        final InputMessage response = request.getResponse();
        if (!response.nextBoolean()) {
            throw new RuntimeException("Failed to calculate files");
        }
        // The reply is a success flag followed by a code. The method throws when the flag is false
        // and returns true only when the code is 0.
        return response.nextInt() == 0;
    }

    @Override
    public void stopScan() {
        // Nothing is sent unless doScan has marked a scan as in progress.
        if (!scanInProgress) {
            return;
        }
        final PendingRequest request = engine.channel.newRequest();
        request.writeInt(3); // stop scan
        request.await();
    }

    public final void doScan(List<File> filesResult, final ScanTarget scanTarget, int flags,
                              final MultithreadedScanEventListener eventListener) {

        // The lock makes concurrent doScan calls run one after another, because listener,
        // scanFlags, reporter and processedPaths are shared fields that handle reads during the
        // scan. It is taken before the try, so the finally unlock runs only once it is held.
        lock.lock();
        processedPaths.clear();
        scanInProgress = true;
        try {
            listener = eventListener;
            scanFlags = flags;
            // Flag 0x1000 attaches a reporter for this scan, and it is cleared when the scan ends,
            // also when it throws.
            if ((flags & 0x1000) != 0) {
                reporter = new SuspiciousEventDispatcher(context, eventListener, signatures);
            }

            final List<String> paths;
            // An explicit file list takes priority. Its absolute paths are scanned and the
            // target's folder is ignored, but the target's exclusions and applications are still
            // used.
            if (filesResult != null) {
                paths = new ArrayList<>(filesResult.size());
                for (File file : filesResult) {
                    paths.add(file.getAbsolutePath());
                }
            } else {
                final File folder = scanTarget.getFolder();
                // A folder that is not an existing directory throws IllegalArgumentException. A
                // null folder yields an empty path list, so scanFiles receives no paths, only the
                // target's applications.
                if (folder != null && !folder.isDirectory()) {
                    throw new IllegalArgumentException(folder + " is not a directory");
                }
                if (folder != null) {
                    paths = new ArrayList<>(1);
                    paths.add(folder.getAbsolutePath());
                } else {
                    paths = new ArrayList<>();
                }
            }

            // ArchitectureDetector.collectFolders derives the exclusion array from the chosen scan
            // paths and the target's excluded folders.
            final String[] excludes = ArchitectureDetector.collectFolders(paths, scanTarget.getFoldersToExclude());
            com.dorrarex.perftools.PerformanceConfigurator.enableProfiler(com.dorrarex.perftools.PerformanceConfigurator.PROFILE_MTSCANNER);
            // Passing this as the handler routes the engine's per-object messages to handle while
            // the call runs.
            int result = engine.scanFiles(paths, Arrays.asList(excludes), scanTarget.getApplications(), flags, this);

            if (result == OK) {
                ArchitectureDetector.getDetectionCache().reset();
            }

            // Besides OK, the codes -3, -21, -12 and 12 end the scan without an exception, but
            // only OK resets the detection cache above. Any other code becomes a
            // ScannerRuntimeException after the finally cleanup.
            switch (result) {
                case OK:
                case -3:
                case -21:
                case -12:
                case 12:
                    break;
                    // Error
                default:
                    throw new ScannerRuntimeException(result);
            }
        } finally {
            // Runs on success and on any exception: the profiler is turned off, the reporter is
            // dropped and the in-progress flag is cleared before the lock is released.
            com.dorrarex.perftools.PerformanceConfigurator.disableProfiler(com.dorrarex.perftools.PerformanceConfigurator.PROFILE_MTSCANNER);
            reporter = null;
            scanInProgress = false;
            lock.unlock();
        }
    }

    @Override
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    public final void handle(final InputMessage message, final ValueWriter valueWriter) {
        // Fields are read by position, so this order must match the order in which the engine
        // writes them. The threat bytes are present only when the payloadAvailable flag is true.
        final int handlerType = message.nextInt();
        final int retVal = message.nextInt();
        final String fullPath = message.nextString();
        String objectName = message.nextString();
        final String packageName = message.nextString();
        final int threadId = message.nextInt();
        final boolean sdkUsed = message.nextBoolean();
        final String detectedThreat = message.nextString();
        final int threatType = message.nextInt();
        final int verdict = message.nextInt();
        final int threatLevel = message.nextInt();
        final boolean scanByEngineEveryTime = message.nextBoolean();
        final boolean payloadAvailable = message.nextBoolean();
        final byte[] threatsBytes;
        if (payloadAvailable) {
            threatsBytes = message.nextBytes();
        } else {
            threatsBytes = null;
        }

        // Если имя объекта не указано, используем полный путь
        if (StreamUtils.isEmpty(objectName)) {
            objectName = fullPath;
        }

        // A threat type of -77 sets the trusted field in the object info and in any ThreatRecord
        // built below.
        final boolean trusted = threatType == -77;

        // Заполняем сведения о сканируемом обьекте
        final ObjectPool pool = objectPool;
        // Reuses the last free pooled object when one exists; otherwise it allocates a new one
        // tied to the same pool. The object is not handed back here.
        final ScanObjectInfo currentScanObjectInfo = !pool.freeObjects.isEmpty()
                ? pool.freeObjects.remove(pool.freeObjects.size() - 1) : new ScanObjectInfo(pool);
        currentScanObjectInfo.fileFullPath = fullPath;
        currentScanObjectInfo.objectName = objectName;
        // A null package name is stored as an empty string in the info, while the raw value still
        // selects the detection branch below.
        currentScanObjectInfo.packageName = packageName != null ? packageName : "";
        currentScanObjectInfo.trusted = trusted;
        currentScanObjectInfo.threadId = threadId;

        // Обрабатываем результат детектов
        ThreatRecord threatRecord = null;
        // Message types 1, 3 and 12 carry a detection. For every other type threatRecord stays
        // null, and the dispatcher below may receive that null.
        switch (handlerType) {
            case 1:
            case 3:
            case 12:
                //не детект приложения
                if (StreamUtils.isEmpty(packageName)) {
                    // Only package detections add to processedPaths, so this check drops a file
                    // detection whose path was already reported with a package in this scan.
                    if (processedPaths.contains(fullPath)) {
                        // Обработка detect'а уже завершена (дубликат)
                        return;
                    }
                    VerdictType.fromInt(verdict);
                    if (payloadAvailable) {
                        // When payload bytes are present, the record type that carries them is
                        // used; otherwise the plain ThreatRecord is used. Package detections below
                        // follow the same pairing.
                        threatRecord = new DetectionWithData(detectedThreat, objectName, fullPath,
                            trusted, SeverityMapper.toSeverityLevel(threatLevel),
                                threatType, scanByEngineEveryTime, threatsBytes);
                    } else {
                        threatRecord = new ThreatRecord(detectedThreat, objectName, fullPath,
                            trusted, SeverityMapper.toSeverityLevel(threatLevel),
                                threatType, scanByEngineEveryTime);
                    }
                } else { //детект приложения
                    VerdictType.fromInt(verdict);
                    if (payloadAvailable) {
                        threatRecord = new PackageDetectionWithData(detectedThreat, objectName, fullPath,
                                packageName, trusted, SeverityMapper.toSeverityLevel(threatLevel),
                                threatType, scanByEngineEveryTime, threatsBytes);
                    } else {
                        threatRecord = new PackageDetection(detectedThreat, objectName, fullPath,
                                packageName, trusted, SeverityMapper.toSeverityLevel(threatLevel),
                                threatType, scanByEngineEveryTime);
                    }
                    // Add to processed
                    processedPaths.add(fullPath);
                }
                // When neither 0x200 nor 0x400 is set in the scan flags, the record is marked as
                // having failed the cloud check.
                if ((scanFlags & 0x200) == 0 && (scanFlags & 0x400) == 0) {
                    threatRecord.cloudCheckFailed = true;
                }
                break;
            default:
                break;
        }

        // Append info for behavior
        final SuspiciousEventDispatcher eventDispatcher = reporter;
        // A dispatcher exists only for scans started with flag 0x1000. Reading the field once
        // means the null check and the call use the same reference, and the dispatcher sees every
        // message type.
        if (eventDispatcher != null) {
            eventDispatcher.dispatch(threatRecord, currentScanObjectInfo, handlerType, retVal);
        }

        // Преобразуем код возврата в статус обьекта
        final ObjectStatus objectStatus;
        // Engine return codes map to statuses. For example, retVal 3 gives Skipped and 8 gives
        // AccessDenied, and any code outside 0 to 9 gives UnknownError.
        switch (retVal) {
            case 0:
            case 1:
            case 5:
                objectStatus = ObjectStatus.Ok;
                break;
            case 2:
            case 3:
            case 4:
                objectStatus = ObjectStatus.Skipped;
                break;
            case 6:
                objectStatus = ObjectStatus.Canceled;
                break;
            case 7:
            case 8:
                objectStatus = ObjectStatus.AccessDenied;
                break;
            case 9:
                objectStatus = ObjectStatus.WriteError;
                break;
            default:
                objectStatus = ObjectStatus.UnknownError;
                break;
        }

        switch (handlerType) {
            case 1:
            case 3:
                // Передаем на высокий уровень обнаруженные угрозы
                final ThreatType classifyThreat = ThreatClassifier.classifyThreat(threatRecord);
                listener.onMalwareDetected(currentScanObjectInfo, threatRecord, classifyThreat);
                break;
            case 5: // object scan begin
                // A new object on this thread clears any skipped state left from the previous one.
                objectStatuses.put(threadId, -1);
                listener.onScanObjectBegin(currentScanObjectInfo);
                break;
            case 2: // object scan result
                // A skipped result is not reported yet; it is remembered for this thread and
                // reported by the end message. Other results are reported here only when the name
                // differs from the full path, so a message whose empty name was replaced by the
                // path is not reported here.
                if (objectStatus.ordinal() == ObjectStatus.Skipped.ordinal()) {
                    objectStatuses.put(threadId, ObjectStatus.Skipped.ordinal());
                } else if (!currentScanObjectInfo.getFileFullPath().equals(currentScanObjectInfo.getObjectName())) {
                    listener.onScanObjectEnd(currentScanObjectInfo, objectStatus);
                }
                break;
            case 0: // object scan end
                // Example: on thread 4, begin stores -1, a result with retVal 3 stores Skipped,
                // and an end with retVal 0 then reports Skipped instead of Ok and resets the slot
                // to -1.
                if (objectStatuses.get(threadId, -1) == ObjectStatus.Skipped.ordinal()) {
                    listener.onScanObjectEnd(currentScanObjectInfo, ObjectStatus.Skipped);
                    objectStatuses.put(threadId, -1);
                } else {
                    listener.onScanObjectEnd(currentScanObjectInfo, objectStatus);
                }
                break;
            default:
                break;
        }
    }
}
