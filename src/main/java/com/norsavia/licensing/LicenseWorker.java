/*
 * Runs one license job on its own thread and keeps a response for getResult. setResult stores the
 * response before forwarding it to the optional observer. Exceptions from the job are dropped.
 * When the job ends, the worker calls LicenseManager.setCurrentWorker with null for its owner, so
 * callers that join it then read the stored result.
 */
package com.norsavia.licensing;

final class LicenseWorker extends Thread {
    final LicenseObserver listener;
    final LicenseManager owner;
    LicenseResponse result;
    private final LicenseJob task;

    LicenseWorker(LicenseManager owner, LicenseJob task, LicenseObserver listener) {
        this.owner = owner;
        this.task = task;
        this.listener = listener;
    }

    private void notifyFinished() {
        LicenseObserver listener = this.listener;
        if (listener != null) {
            listener.onFinished();
        }
    }

    void setResult(LicenseResponse result) {
        this.result = result;
        LicenseObserver listener = this.listener;
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    @Override
    public void run() {
        try {
            task.perform();
        } catch (Exception ignored) {}

        LicenseManager.setCurrentWorker(owner, null);
    }

    public LicenseResponse getResult() {
        return result;
    }

    void cancel() {
        interrupt();
    }
}
