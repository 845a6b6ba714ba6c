/*
 * Stand-in for the antivirus SDK's multithreaded scan engine and its request channel (a native engine
 * process that cannot be had). It walks the scanned folders and packages on the calling thread, asks
 * the Engine stand-in for each verdict, and sends each object's events to the scanner as engine
 * messages (type 5 begin, 1 detect, 0 end). Channel requests: 0 count files, 3 stop, 4 pause or
 * resume, 5 set thread counts.
 */
package norsavia.core;

import android.content.pm.ApplicationInfo;

import com.norsavia.antivirus.impl.Engine;
import com.norsavia.antivirus.impl.EngineMessage;
import com.norsavia.antivirus.impl.ScanControl;
import com.norsavia.antivirus.impl.VerdictType;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class ScanEngine {
    private static final int OK = 0;
    private static final int STOPPED = -3;

    public final Channel channel = new Channel();
    private final ScanControl control = new ScanControl();

    public static ScanEngine create(RtpMonitorFactory monitorFactory, String engineConfig, ConnectionInfo connectionInfo,
            int threadCount, int threadLimit) {
        return new ScanEngine();
    }

    public final class Channel {
        public PendingRequest newRequest() {
            return new Request();
        }
    }

    public int scanFiles(List<String> paths, List<String> excludes, List<ApplicationInfo> apps, int flags,
            MessageHandler handler) {
        control.begin();
        for (String path : paths) {
            Engine.walk(new File(path), file -> excludes.contains(file.getAbsolutePath()), control::goOn,
                    file -> scanObject(file, "", handler));
        }
        if (apps != null) {
            for (ApplicationInfo app : apps) {
                if (control.goOn()) {
                    scanObject(new File(app.sourceDir), app.packageName, handler);
                }
            }
        }
        return control.isStopped() ? STOPPED : OK;
    }

    private void scanObject(File file, String packageName, MessageHandler handler) {
        String path = file.getAbsolutePath();
        send(handler, 5, 0, path, packageName, "", 0, 0);
        int result = 0;
        try {
            String virusName = Engine.scan(file);
            if (virusName != null) {
                send(handler, 1, 1, path, packageName, virusName, VerdictType.Detected.ordinal(), 2);
            }
        } catch (IOException e) {
            result = 7;
        }
        send(handler, 0, result, path, packageName, "", 0, 0);
    }

    /** One object event in the order the scanner reads it. */
    private static void send(MessageHandler handler, int type, int result, String path, String packageName,
            String threatName, int verdict, int threatLevel) {
        EngineMessage message = new EngineMessage(type, result, path, path, packageName, 0, false, threatName, 0,
                verdict, threatLevel, false, false);
        handler.handle(message, message);
    }

    /** A request on the channel: the values written, answered when the engine has done it. */
    private final class Request extends EngineMessage implements PendingRequest {
        private final List<Object> written = new ArrayList<>();
        private boolean flag;

        @Override
        public void writeInt(int value) {
            written.add(value);
        }

        @Override
        public void writeList(List<?> list) {
            written.add(list);
        }

        @Override
        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        @Override
        public InputMessage getResponse() {
            int command = (Integer) written.get(0);
            switch (command) {
                case 0: {
                    int files = 0;
                    for (Object path : (List<?>) written.get(1)) {
                        files += Engine.countFiles(new File((String) path), file -> ((List<?>) written.get(2)).contains(file.getAbsolutePath()));
                    }
                    return new EngineMessage(true, files);
                }
                case 3:
                    control.stop();
                    return new EngineMessage(true, OK);
                case 4:
                    control.setPaused(flag);
                    return new EngineMessage(true, OK);
                case 5:
                    return new EngineMessage(true, (Integer) written.get(1) > 0 ? OK : 1);
                default:
                    return new EngineMessage(false, command);
            }
        }

        @Override
        public InputMessage getResponseWithCallback(Runnable callback) {
            InputMessage response = getResponse();
            callback.run();
            return response;
        }

        @Override
        public void await() {
            getResponse();
        }

        @Override
        public void send() {
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public void setBuffer(ByteBuffer buffer) {
        }

        @Override
        public int getStatus() {
            return OK;
        }

        @Override
        public void release() {
        }
    }
}
