// Stand-in for the SDK's com.norsavia.SdkCoreDumpMode (not in this code base): whether the engine writes core
// dumps when it crashes.
package com.norsavia;

public enum SdkCoreDumpMode {
    None,
    Enabled
}
