/*
 * Shows a titled list menu built from resource arrays. It reports the chosen entry to MenuCallback
 * by the view ID that itemsIds gives each row, and cancel just closes it.
 */
package app.android.com.secucloudkav.custom_views.material_dialogs;

import android.content.Context;
import android.view.View;

import app.android.com.secucloudkav.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogMenu {
    public interface MenuCallback {
        void menuIdPress(int id);
    }

    public static void show(Context context, final MenuCallback callback) {
        new MaterialDialog.Builder(context)
                .title(R.string.txt_tv_dialog_menu)
                .items(R.array.menu_items)
                .itemsIds(R.array.itemIds)
                .negativeText(android.R.string.cancel)
                .negativeColorRes(R.color.col_text_cancel_btn)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // The reported ID comes from itemIds at the selected position, not from
                        // the index which, so the two arrays are paired by position.
                        callback.menuIdPress(view.getId());
                    }
                })
                .show();
    }
}
