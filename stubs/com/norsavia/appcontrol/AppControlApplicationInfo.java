// Stand-in for the SDK's app-control API (not in this code base): information on one installed application.
package com.norsavia.appcontrol;

public interface AppControlApplicationInfo {
}
