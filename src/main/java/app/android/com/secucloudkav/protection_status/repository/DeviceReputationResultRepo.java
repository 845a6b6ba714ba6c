package app.android.com.secucloudkav.protection_status.repository;

import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.ProtectionIgnore;
import com.android.velsario.core.storage.entities.ProtectionItem;

import java.util.List;

/**
 * An interface to handle checking results. Result won't be deleted until new result is
 * set
 * */
public interface DeviceReputationResultRepo {
    /**
     * Keeps checking result in a persistent storage. All previous values will be removed.
     *
     * @param result -- a entity which has to be kept in persistent storage.*/
    void saveResult(CheckingResult result);

    /**
     * Retrieves last checking result from persistent storage.
     *
     * @return result return a checking result saved after last checking. */
    CheckingResult getCheckingResult();

    /**
     * Saves into storage a ProtectionItem to ignore in following checkings.
     *
     * @param item a item from complete protection problems list which shouldn't be involved in
     *             following checkings. */
    void excludeFromChecking(ProtectionItem item);

    /**
     * All stored ignore entries, one per excluded item.
     */
    List<ProtectionIgnore> getIgnoredItems();
    /**
     * The same entries as getIgnoredItems, converted back to ProtectionItem form for comparison
     * with check results.
     */
    List<ProtectionItem> getIgnoredProtectionItems();

    /**
     * Deletes the stored entry, so the item takes part in later checkings again.
     */
    void unIgnore(ProtectionIgnore item);

}
