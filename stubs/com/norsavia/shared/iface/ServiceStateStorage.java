/*
 * Stand-in for the antivirus SDK's storage of persistable state
 * (com.norsavia.shared.iface.ServiceStateStorage); the app hands one to NorsaVia.initSafe.
 */
package com.norsavia.shared.iface;

import java.io.IOException;

public interface ServiceStateStorage {
    void read(ServiceState state) throws IOException;

    void write(ServiceState state) throws IOException;
}
