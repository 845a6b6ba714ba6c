/*
 * Supplies the red drawable set for a history entry, letting the adapter pick a start, middle, end
 * or single circle icon from the entry's position in the list.
 */
package app.android.com.secucloudkav.history;

import app.android.com.secucloudkav.R;

class RedHistoryListItem extends BaseHistoryListItem {
    RedHistoryListItem(int msgRes) {
        super(msgRes);
    }

    @Override
    public int getMiddleIconRes() {
        return R.drawable.middle_circle_red;
    }

    @Override
    public int getEndIconRes() {
        return R.drawable.end_circle_red;
    }

    @Override
    int getSingleIconRes() {
        return R.drawable.single_circle_red;
    }

    @Override
    public int getStartIconRes() {
        return R.drawable.start_circle_red;
    }

}
