/*
 * Runs DirAnalyser on the HandlerWrapper schedule and starts FileAnalystIntentService with the
 * file name for each new download whose size has settled.
 */
package com.android.velsario.core.interactors.rtp.directory_monitor;

import android.content.Context;
import android.content.Intent;

public class DirMonitorHandlerWrapper extends HandlerWrapper {

    private Context context;

    DirAnalyser analyser;

    private DirAnalyser.DirectoryAnalyserCallback analyserCallback = new DirAnalyser.DirectoryAnalyserCallback() {
        @Override
        public void onNewFileDetected(String fileName) {
            startServiceForDirectoryAnalysis(fileName);
        }
    };

    public DirMonitorHandlerWrapper(Context context) {
        this.context = context;
    }

    @Override
    protected void provideRegularWork() {
        if (analyser != null) {
            analyser.analyseDir();
        }
    }

    private void startServiceForDirectoryAnalysis(String fileName) {
        Intent intentService = new Intent(context, FileAnalystIntentService.class);
        intentService.putExtra(FileAnalystIntentService.KEY_NAME, fileName);
        context.startService(intentService);
    }

    /**
     * Dropping the analyser discards its history, so the next start begins with a fresh baseline
     * pass that reports nothing.
     */
    @Override
    protected void onStop() {
        analyser = null;
    }

    @Override
    protected void onStart() {
        // onStart runs on every reschedule, so this null check keeps one analyser and its state
        // across ticks.
        if (analyser == null) {
            analyser = new DirAnalyser(analyserCallback);
        }
    }
}
