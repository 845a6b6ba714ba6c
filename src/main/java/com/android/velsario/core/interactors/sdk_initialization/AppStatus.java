/*
 * Lists three possible outcomes of SDK startup: initialized, initialization not required, or
 * failed.
 */
package com.android.velsario.core.interactors.sdk_initialization;

public enum  AppStatus {
    Inited,
    InitNotRequired,
    InitFailed;
}
