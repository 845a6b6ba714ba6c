/*
 * Receives the protection item whose ignore button was tapped.
 */
package app.android.com.secucloudkav.protection_status;

import com.android.velsario.core.storage.entities.ProtectionItem;

public interface IgnoreClickListener {
    void onClicked(ProtectionItem item);
}
