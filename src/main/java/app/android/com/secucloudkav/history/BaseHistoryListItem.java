/*
 * Base for history list rows: it holds the message string resource and leaves each subclass to
 * supply four drawable resources, one for each icon slot.
 */
package app.android.com.secucloudkav.history;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

abstract class BaseHistoryListItem {
    private int msgRes;

    BaseHistoryListItem(@StringRes int msgRes) {
        this.msgRes = msgRes;
    }

    int getMessageStrRes() {
        return msgRes;
    }

    @DrawableRes
    abstract int getStartIconRes();

    @DrawableRes
    abstract int getMiddleIconRes();

    @DrawableRes
    abstract int getEndIconRes();

    @DrawableRes
    abstract int getSingleIconRes();
}
