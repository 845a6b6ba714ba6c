/*
 * Lazily creates one shared HistoryRepositoryImpl over the application context; get is
 * synchronized so concurrent first calls still build only one.
 */
package com.android.velsario.core.storage.repositories;

import com.android.velsario.core.application.SdkSampleApplication;

public class HistoryRepositoryFactory {

    private static HistoryRepositoryImpl instance;

    private HistoryRepositoryFactory() {
    }

    public static synchronized HistoryRepository get() {
        if (instance == null) {
            instance = new HistoryRepositoryImpl(new HistoryEventToTitleConverter(SdkSampleApplication.get()));
        }
        return instance;
    }
}
