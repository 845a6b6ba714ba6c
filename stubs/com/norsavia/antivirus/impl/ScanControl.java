/*
 * Stand-in part of the antivirus SDK's scan engine: the stop and pause state of a scan, asked before each
 * object that it scans.
 */
package com.norsavia.antivirus.impl;

public final class ScanControl {
    private volatile boolean stopped;
    private boolean paused;

    /** A new scan: no longer stopped. */
    public void begin() {
        stopped = false;
    }

    public boolean isStopped() {
        return stopped;
    }

    public synchronized void stop() {
        stopped = true;
        setPaused(false);
    }

    public synchronized void setPaused(boolean value) {
        paused = value;
        notifyAll();
    }

    /** Waits while the scan is paused; false once it is stopped. */
    public synchronized boolean goOn() {
        while (paused && !stopped) {
            try {
                wait();
            } catch (InterruptedException e) {
                return false;
            }
        }
        return !stopped;
    }
}
