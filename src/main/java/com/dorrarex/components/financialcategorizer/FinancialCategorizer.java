/*
 * Keeps one process-wide categorizer that passes URLs to native code and maps the returned number
 * to a FinanceCategory. initialize must run first to store the database; getInstance then returns
 * that object and, on its first call, obtains the native facade pointer from the database's native
 * handle. classify holds the native update lock while it loads the data file, checks the URL and
 * converts the result; the first classify hands the stored database to loadDatabase, which may
 * fall back to a recovered copy, and later calls load the data file directly.
 */
package com.dorrarex.components.financialcategorizer;

import java.io.File;
import java.io.IOException;

import norsavia.internal.CategorizerDatabase;
import lombok.SneakyThrows;

/**
 * <p>Checks URLs against the financial categorization database through a native facade.</p>
 */
public final class FinancialCategorizer {
    static {
        FinancialCategorizer.class.getSimpleName();
    }

    public final File dataFile;
    /**
     * Written once under the class lock; volatile so the unlocked first check in initialize and
     * getInstance sees a fully built object.
     */
    private static volatile FinancialCategorizer instance;
    /**
     * Zero until getInstance fetches the native facade pointer; classify passes it to every native
     * call.
     */
    public volatile long nativePtr;
    public volatile boolean originalTextOnly;

    /**
     * Non-null only until the first classify, which clears it so later calls skip loadDatabase.
     */
    public CategorizerDatabase store;

    private FinancialCategorizer(CategorizerDatabase database) {
        dataFile = database.getDataFile();
        store = database;
    }

    @Override
    protected final void finalize() throws Throwable {
        try {
            boolean textOnly = originalTextOnly;
        } finally {
            super.finalize();
        }
    }
    /**
     * @param database the database the categorizer loads its data from.
     */
    public static void initialize(CategorizerDatabase database) {
        // A call made after an instance exists is ignored, along with its database.
        if (instance == null) {
            synchronized (FinancialCategorizer.class) {
                if (instance == null)
                    instance = new FinancialCategorizer(database);
            }
        }
    }

    /**
     * @return the initialized instance.
     *
     * @throws IllegalStateException If {@link #initialize} was not called before.
     */
    public static FinancialCategorizer getInstance() {
        FinancialCategorizer currentInstance = instance;
        if (currentInstance == null) {
            synchronized (FinancialCategorizer.class) {
                currentInstance = instance;
                if (currentInstance == null)
                    throw new IllegalStateException(FinancialCategorizer$FinanceCategory.values(""));
            }
        }
        if (currentInstance.nativePtr == 0) { // first load native
            synchronized (FinancialCategorizer.class) {
                if (currentInstance.nativePtr == 0)
                    currentInstance.nativePtr = currentInstance
                            .getNativeFacadePtr(currentInstance.store.getNativeHandle());
            }
        }
        return currentInstance;
    }

    private native long getNativeFacadePtr(long storePtr);

    private native void loadNative(long facadePtr, String dataFile, boolean isTemp) throws IOException;

    public final native void lockUpdateNative(long facadePtr);

    public final native void unlockUpdateNative(long facadePtr);

    private native int checkUrlNative(long facadePtr, String url);

    /**
     * @param url the URL to classify.
     *
     * @return Returns a categorization result.
     *
     * @throws RuntimeException If the native result is not a known category.
     */
    @SneakyThrows
    public final FinanceCategory classify(String url) {
        FinanceCategory result;

        lockUpdateNative(nativePtr);
        try {
            boolean textOnly = originalTextOnly;

            try {
                if (store != null) {
                    CategorizerDatabase database = store;
                    // Cleared before loading, so even if loadDatabase throws, later calls go
                    // straight to loadNative with the same data file.
                    store = null;
                    loadDatabase(database, dataFile.getAbsolutePath());
                } else {
                    loadNative(nativePtr, dataFile.getAbsolutePath(), false);
                }
            } catch (IOException e) {
                throw e;
            }
            int intResult = checkUrlNative(nativePtr, url);
            // Only results at or above the number of categories are rejected here; the rest index
            // values() directly.
            if (intResult >= FinanceCategory.values().length){
                throw new RuntimeException(FinancialCategorizer$FinanceCategory.values(""));
            }
            result = FinanceCategory.values()[intResult];
        } finally {
            unlockUpdateNative(nativePtr);
        }
        return result;
    }

    /**
     * A failed first load is rethrown unchanged when the database is original-text-only; otherwise
     * the database is recovered and its data file loaded again as temporary, and onLoaded runs
     * after either outcome of that retry, with valid set to false on success and true on failure.
     */
    public final void loadDatabase(CategorizerDatabase database, String dataFile) throws IOException {
        try {
            loadNative(nativePtr, dataFile, false);
            if (database.isOriginalTextOnly()) {
                database.setValid(false);
                database.onLoaded();
            }
            return;
        } catch (Throwable th) {
            if (database.isOriginalTextOnly()) {
                throw th;
            }
            database.recover();
            try {
                loadNative(nativePtr, database.getDataFile().getAbsolutePath(), true);
                database.setValid(false);
                database.onLoaded();
            } catch (Throwable th2) {
                database.setValid(true);
                database.onLoaded();
                throw th2;
            }
        }
    }
}
