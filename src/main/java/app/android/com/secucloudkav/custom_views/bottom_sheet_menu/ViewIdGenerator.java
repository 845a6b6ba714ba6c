package app.android.com.secucloudkav.custom_views.bottom_sheet_menu;

import android.view.View;

/**
 * Ids for the menu buttons made in code; they never clash with the ids aapt gives.
 */
class ViewIdGenerator {

    static int generateViewId() {
        return View.generateViewId();
    }
}
