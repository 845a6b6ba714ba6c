/*
 * Stand-in for the antivirus SDK's persistable state (com.norsavia.shared.iface.ServiceState).
 */
package com.norsavia.shared.iface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ServiceState {
    void load(InputStream in) throws IOException;

    void save(OutputStream out) throws IOException;
}
