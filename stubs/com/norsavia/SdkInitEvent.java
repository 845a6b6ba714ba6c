// Stand-in for the SDK's com.norsavia.SdkInitEvent (not in this code base): the steps of the SDK's start that it
// reports.
package com.norsavia;

public enum SdkInitEvent {
    NativeInited
}
