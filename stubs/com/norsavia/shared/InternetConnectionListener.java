// Stand-in for the SDK's com.norsavia.shared.InternetConnectionListener (not in this code base): told when the
// device has a network connection again.
package com.norsavia.shared;

public interface InternetConnectionListener {
    void onInternetConnected();
}
