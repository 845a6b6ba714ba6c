/*
 * Repeats provideRegularWork on a Handler: the first start posts immediately, each run reposts
 * itself after INTERVAL milliseconds while started, and stop cancels the pending run and resets so
 * the next start is immediate again.
 */
package com.android.velsario.core.interactors.rtp.directory_monitor;

import android.os.Handler;

public abstract class HandlerWrapper {

    public static final int INTERVAL = 1000;
    private boolean isFirstStart = true;
    private boolean started = false;

    /**
     * Bound to the looper of the thread that constructs the wrapper, so subclasses must be created
     * on a thread that has one.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            provideRegularWork();
            if (started) {
                start();
            }
        }
    };


    protected abstract void provideRegularWork();

    public void stop() {
        started = false;
        isFirstStart = true;
        handler.removeCallbacks(runnable);
        onStop();
    }

    public void start() {
        onStart();

        started = true;
        if (isFirstStart) {
            isFirstStart = false;
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, INTERVAL);
        }
    }

    protected abstract void onStop();

    protected abstract void onStart();

    public boolean isStarted() {
        return started;
    }
}
