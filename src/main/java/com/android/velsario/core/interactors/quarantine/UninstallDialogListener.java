/*
 * Callback contract for an uninstall dialog: notified on show, on each threat's uninstall
 * decision, and on hide.
 */
package com.android.velsario.core.interactors.quarantine;

import com.norsavia.antivirus.ThreatInfo;

public interface UninstallDialogListener {

    void onShow();

    void onUninstall(ThreatInfo threatInfo, boolean uninstall);

    void onHide();

}
