/*
 * History row in green: each of the four icon slots returns its green drawable, and the message
 * resource comes from the constructor.
 */
package app.android.com.secucloudkav.history;

import app.android.com.secucloudkav.R;

class GreenHistoryListItem extends BaseHistoryListItem {
    GreenHistoryListItem(int msgRes) {
        super(msgRes);
    }

    @Override
    public int getStartIconRes() {
        return R.drawable.start_circle_green;
    }

    @Override
    public int getMiddleIconRes() {
        return R.drawable.middle_circle_green;
    }

    @Override
    public int getEndIconRes() {
        return R.drawable.end_circle_green;
    }

    @Override
    int getSingleIconRes() {
        return R.drawable.single_circle_green;
    }
}
