/*
 * Stores device checking results and ignored protection items in SugarRecord tables. At most one
 * checking result is kept, because saving clears the table first. Errors while saving or reading a
 * result are printed and not thrown.
 */
package app.android.com.secucloudkav.protection_status.repository;

import android.util.Log;

import com.android.velsario.core.device_reputation.app_version.converter.ProtectionIgnoreToProtectionItemConverter;
import com.android.velsario.core.storage.entities.CheckingResult;
import com.android.velsario.core.storage.entities.ProtectionIgnore;
import com.android.velsario.core.storage.entities.ProtectionItem;
import com.orm.SugarRecord;

import java.util.List;

class DeviceReputationResultRepoImpl implements DeviceReputationResultRepo {

    @Override
    public void saveResult(CheckingResult result) {
        try {
            SugarRecord.deleteAll(CheckingResult.class);
            result.save();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public CheckingResult getCheckingResult() {
        try {
            // If no record comes back, logging its id throws. The catch then returns a fresh
            // unsaved CheckingResult, so callers never receive null.
            CheckingResult result = SugarRecord.first(CheckingResult.class);
            Log.d("Repo", String.valueOf(result.getId()));
            return result;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return new CheckingResult();
        }
    }

    @Override
    public void excludeFromChecking(ProtectionItem item) {
        new ProtectionIgnore(item).save();
        // Writes the current result back through saveResult, which clears the table and saves it
        // again. If nothing was stored, an empty result is saved.
        saveResult(getCheckingResult());
    }

    @Override
    public List<ProtectionIgnore> getIgnoredItems() {
        return SugarRecord.listAll(ProtectionIgnore.class);
    }

    @Override
    public List<ProtectionItem> getIgnoredProtectionItems() {
        return ProtectionIgnoreToProtectionItemConverter.convert(getIgnoredItems());
    }

    @Override
    public void unIgnore(ProtectionIgnore item) {
        item.delete();
    }
}
