/*
 * Unwraps a list of ProtectionIgnore records into the ProtectionItem each one holds, through a
 * static helper on a class that cannot be instantiated.
 */
package com.android.velsario.core.device_reputation.app_version.converter;

import com.android.velsario.core.storage.entities.ProtectionIgnore;
import com.android.velsario.core.storage.entities.ProtectionItem;

import java.util.ArrayList;
import java.util.List;

public class ProtectionIgnoreToProtectionItemConverter {
    private ProtectionIgnoreToProtectionItemConverter() {

    }

    /**
     * Returns a new list in input order, one entry per record, holding whatever getItem returns;
     * an empty list gives an empty result.
     */
    public static List<ProtectionItem> convert(List<ProtectionIgnore> list) {
        List<ProtectionItem> coreProtectionItems = new ArrayList<>();

        for (ProtectionIgnore pi: list) {
            coreProtectionItems.add(pi.getItem());
        }

        return coreProtectionItems;
    }
}
