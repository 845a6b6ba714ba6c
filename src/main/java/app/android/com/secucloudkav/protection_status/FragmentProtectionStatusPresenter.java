/*
 * Connects a status screen to DeviceReputationResultRepo. init loads the checking result and the
 * ignored items and hands them to the view. An ignore tap either unignores the item, or excludes
 * it after the user confirms, and each of these is followed by a request for a new reputation
 * check.
 */
package app.android.com.secucloudkav.protection_status;

import app.android.com.secucloudkav.protection_status.repository.DeviceReputationResultRepo;

import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.ProtectionIgnore;
import com.android.velsario.core.storage.entities.ProtectionItem;

import java.util.List;

class FragmentProtectionStatusPresenter {
    private FragmentProtectionStatusView view;
    private DeviceReputationResultRepo repo;
    /**
     * Both lists are cached by init; until it runs they are null, and onIgnoreButtonClicked does
     * nothing.
     */
    private List<ProtectionItem> ignoredProtectionItems;
    private List<ProtectionIgnore> ignoredItemsWrapperList;

    FragmentProtectionStatusPresenter(FragmentProtectionStatusView view,
                                      DeviceReputationResultRepo repo) {
        this.view = view;
        this.repo = repo;
    }

    void init() {
        view.clearItems();
        CheckingResult fullCheckingResults = repo.getCheckingResult();
        ignoredItemsWrapperList = repo.getIgnoredItems();
        ignoredProtectionItems = repo.getIgnoredProtectionItems();
        view.setItems(fullCheckingResults, ignoredProtectionItems);
    }

    private void refresh(){
        view.askForProtectionCheckingUpdate();
    }

    void onIgnoreConfirmed(ProtectionItem item){
        repo.excludeFromChecking(item);
        refresh();
    }

    /**
     * An item that is already ignored is unignored at once through the first ProtectionIgnore
     * wrapper that matches it, and if none matches nothing happens. Any other item needs
     * confirmation first.
     */
    void onIgnoreButtonClicked(ProtectionItem protectionItem) {
        if (ignoredProtectionItems != null) {
            if (ignoredProtectionItems.contains(protectionItem)) {
                for (ProtectionIgnore wrapper : ignoredItemsWrapperList) {
                    if (wrapper.getItem().equals(protectionItem)) {
                        repo.unIgnore(wrapper);
                        refresh();
                        break;
                    }
                }
            } else {
                view.showConfirmationDialog(protectionItem);
            }
        }
    }
}
