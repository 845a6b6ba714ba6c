/*
 * Hands out one repository instance, created on the first call to get and reused for every later
 * call.
 */
package app.android.com.secucloudkav.protection_status.repository;

public class DeviceReputationRepoFactory {
    private static DeviceReputationResultRepo instance;
    private DeviceReputationRepoFactory() {}

    public static DeviceReputationResultRepo get() {
        if (instance == null) {
            instance = new DeviceReputationResultRepoImpl();
        }
        return instance;
    }
}
