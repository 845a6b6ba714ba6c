/*
 * Checks that the stored hash and history data can be read, and supplies a localized message for
 * when they cannot.
 */
package com.android.velsario.core.storage;

import android.content.Context;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.storage.entities.hash.HashBean;
import com.android.velsario.core.storage.entities.history.HistoryBean;

public class DbCorrectnessVerifier {

    /**
     * Any exception from either check gives false. HistoryBean is not checked when HashBean fails.
     */
    public boolean isCorrectDB() {

        try {
            checkSyncCenterRequestTable();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void checkSyncCenterRequestTable() {
        HashBean.checkDb();
        HistoryBean.checkDb();
    }

    /**
     * The text is read from resources on each call, so a valid Context is needed, and the message
     * is the same whichever check failed.
     */
    public String getErrorMessage(Context context) {
        return context.getString(R.string.error_db_incorrect);
    }
}
