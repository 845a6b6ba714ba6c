/*
 * Stand-in for the antivirus SDK's hook into the uninstall flow of a threat application
 * (com.norsavia.antivirus.AppUninstallingHandler); the app implements it.
 */
package com.norsavia.antivirus;

public interface AppUninstallingHandler {
    void showUnblockDialog();

    void hideUnblockDialog();

    boolean isBlockDisabled();

    void onUninstallFinished(ThreatInfo threat, boolean removed);
}
