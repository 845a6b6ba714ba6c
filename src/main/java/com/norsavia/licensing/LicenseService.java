/*
 * Exposes license info and accepts receivers through enqueue or execute.
 */
package com.norsavia.licensing;

public interface LicenseService {

    LicenseInfo getLicenseInfo();

    void enqueue(LicenseReceiver listener);

    void execute(LicenseReceiver listener);

}
