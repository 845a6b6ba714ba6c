/*
 * Stand-in for the antivirus SDK's bases updater (com.norsavia.updater.Updater). The update servers
 * cannot be had: bases come from a local folder named by the system property "norsavia.bases.source"
 * and are copied into the SDK's bases folder, with the events that UpdateEventListener describes. The
 * engine's messages on the source and the progress reach the listener through the SDK's
 * UpdateEventsDispatcher.
 */
package com.norsavia.updater;

import com.dorrarex.components.io.FileUtils2;
import com.norsavia.NorsaVia;
import com.norsavia.antivirus.VirusDbInfo;
import com.norsavia.antivirus.impl.Bases;
import com.norsavia.antivirus.impl.Engine;
import com.norsavia.antivirus.impl.EngineMessage;
import com.norsavia.updater.impl.UpdateEventsDispatcher;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.File;
import java.io.IOException;

public class Updater {
    public static final String SOURCE_PROPERTY = "norsavia.bases.source";
    private static final Updater INSTANCE = new Updater();
    private volatile boolean inProgress;

    public static Updater getInstance() {
        return INSTANCE;
    }

    public boolean isUpdateInProgress() {
        return inProgress;
    }

    /** Blocks until the update ends. */
    public void updateAllBases(UpdateEventListener listener) throws SdkLicenseViolationException {
        Engine.checkLicense();
        synchronized (this) {
            inProgress = true;
            try {
                listener.onUpdateEvent(4, update(listener));
            } finally {
                inProgress = false;
            }
        }
    }

    private int update(UpdateEventListener listener) {
        if (listener.onUpdateEvent(0, 0)) {
            return 3;
        }
        String sourcePath = System.getProperty(SOURCE_PROPERTY);
        File source = sourcePath == null ? null : new File(sourcePath);
        if (source == null || !source.isDirectory()) {
            return 5;
        }
        UpdateEventsDispatcher dispatcher = new UpdateEventsDispatcher(null, listener);
        if (send(dispatcher, kind(UpdateEventsDispatcher.CallbackTypes.EventSourceSelected), source.toURI().toString())) {
            return 3;
        }
        File target = NorsaVia.getBasesFolder();
        VirusDbInfo offered = Bases.read(source);
        if (target == null) {
            return 2;
        }
        if (offered == null) {
            return 6;
        }
        if (Bases.same(offered, Bases.read(target))) {
            return 1;
        }
        File[] files = source.listFiles();
        long copied = 0;
        try {
            for (int i = 0; i < files.length; i++) {
                int percent = 100 * i / files.length;
                if (progress(dispatcher, UpdateEventsDispatcher.UpdateState.Downloading, percent, percent / 2, copied)) {
                    return 3;
                }
                if (files[i].isFile() && !files[i].getName().equals(Bases.INFO)) {
                    FileUtils2.copyFile(files[i], new File(target, files[i].getName()));
                    copied += files[i].length();
                }
            }
            if (progress(dispatcher, UpdateEventsDispatcher.UpdateState.Installing, 0, 50, copied)) {
                return 3;
            }
            // The description goes last, so bases that were not copied whole are not taken as new.
            FileUtils2.copyFile(new File(source, Bases.INFO), new File(target, Bases.INFO));
        } catch (IOException e) {
            return 2;
        }
        listener.onUpdateEvent(3, 0);
        return 0;
    }

    private static byte kind(Enum<?> value) {
        return (byte) value.ordinal();
    }

    private static boolean progress(UpdateEventsDispatcher dispatcher, UpdateEventsDispatcher.UpdateState state,
            int stagePercent, int totalPercent, long bytes) {
        return send(dispatcher, kind(UpdateEventsDispatcher.CallbackTypes.EventProgress), kind(state),
                stagePercent, totalPercent, (int) bytes);
    }

    /** Hands one engine message to the dispatcher; true when the listener asked to cancel. */
    private static boolean send(UpdateEventsDispatcher dispatcher, Object... values) {
        EngineMessage message = new EngineMessage(values);
        dispatcher.handle(message, message);
        return message.cancel;
    }
}
