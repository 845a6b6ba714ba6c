/*
 * Operations the presenter drives on a status screen: fill the rows from a result, clear them,
 * confirm an ignore, and request a new check.
 */
package app.android.com.secucloudkav.protection_status;

import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.ProtectionItem;

import java.util.List;

interface FragmentProtectionStatusView {
    void setItems(CheckingResult result, List<ProtectionItem> ignored);
    void clearItems();
    void showConfirmationDialog(ProtectionItem protectionItem);
    void askForProtectionCheckingUpdate();
}
