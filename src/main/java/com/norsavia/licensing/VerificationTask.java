/*
 * Starts a license update job for the owner's manager and listener without waiting for it to
 * finish.
 */
package com.norsavia.licensing;

class VerificationTask implements Runnable {
    final LicenseImpl owner;

    VerificationTask(LicenseImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        norsavia.core.LicenseUpdateJob job = new norsavia.core.LicenseUpdateJob(null, owner.core, owner.listener);
        owner.core.startWorker(job, null);
    }
}
