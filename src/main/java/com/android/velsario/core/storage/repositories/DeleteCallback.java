/*
 * Called once history items are deleted; HistoryRepositoryImpl invokes it on its worker thread.
 */
package com.android.velsario.core.storage.repositories;

public interface DeleteCallback {
    void onDeleted();
}
