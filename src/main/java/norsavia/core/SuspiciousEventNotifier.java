package norsavia.core;

import android.content.Context;
import android.content.pm.Signature;

import com.norsavia.antivirus.MonitorSuspiciousEventListener;
import com.norsavia.antivirus.SuspiciousThreatType;

/**
 * Reports a suspicious file unless it is signed like this app. The check sits between service
 * requests 9 and 10, each carrying the file path.
 */
final class SuspiciousEventNotifier implements Runnable
{
    private ProductState state;
    private ThreatRecord fileInfo;
    private MonitorSuspiciousEventListener listener;
    private LogHolder eventLog;
    private SuspiciousThreatType threatType;

    SuspiciousEventNotifier(ProductState state, LogHolder eventLog, ThreatRecord fileInfo, MonitorSuspiciousEventListener listener, SuspiciousThreatType threatType)
    {
        this.state = state;
        this.eventLog = eventLog;
        this.fileInfo = fileInfo;
        this.listener = listener;
        this.threatType = threatType;
    }

    @Override
    public final void run()
    {
        String fullPath;

        fullPath = fileInfo.getFileFullPath();
        {
            PendingRequest request = eventLog.getService().client.newRequest();

            request.writeInt(9);
            request.writeString(fullPath);
            request.getResponse();
        }

        Context appContext = state.appContext;
        Signature[] ownSignatures = state.ownSignatures;
        Signature[] fileSignatures = SignatureChecker.getSignatures(appContext, fileInfo);
        // A file whose signatures cannot be read is always reported. A result of 0 counts as a
        // match and suppresses the report.
        if (fileSignatures == null || SignatureChecker.compareSignatures(ownSignatures, fileSignatures) != 0)
        {
            listener.onMonitorEvent(fileInfo, threatType);
        }

        // Sent only after the listener returns, so the service sees 10 after the report.
        fullPath = fileInfo.getFileFullPath();
        {
            PendingRequest request = eventLog.getService().client.newRequest();

            request.writeInt(10);
            request.writeString(fullPath);
            request.getResponse();
        }
    }
}
