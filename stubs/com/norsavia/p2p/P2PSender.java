// Stand-in for the SDK's com.norsavia.p2p.P2PSender (not in this code base), which sends the engine's statistics
// to the SDK's cloud; the cloud cannot be had, so nothing is sent.
package com.norsavia.p2p;

public final class P2PSender {
    /** False: nothing was sent. */
    public boolean send() {
        return false;
    }
}
