/*
 * A two-state menu button that swaps its icon and caption when toggled. changeState picks enabling
 * or disabling from the inherited isActivatedNow flag. Both transitions check that flag first, so
 * asking for the state the button already has does nothing.
 */
package app.android.com.secucloudkav.custom_views.bottom_sheet_menu;

import android.content.Context;

public class StateButtonLayout extends BaseButtonLayout {
    private int iconForChangedState;

    public StateButtonLayout(Context context,
                             int width,
                             int height,
                             MenuItemHolder menuItemHolder,
                             int iconForChangedState) {

        super(context, width, height, menuItemHolder);
        this.iconForChangedState = iconForChangedState;
        // Falls back to the awaiting text so that enabling never sets a null caption.
        if (menuItemHolder.getTextWhenInProgress() == null) {
            menuItemHolder.setTextWhenInProgress(menuItemHolder.getTextWhenAwaiting());
        }
    }

    @Override protected void processEnabling() {
        if (!isActivatedNow) {
            isActivatedNow = true;
            // The icon view may be absent, in which case only the caption changes.
            if (ivIcon != null) {
                ivIcon.setBackgroundResource(iconForChangedState);
            }
            updateCaption(menuItemHolder.getTextWhenInProgress());
        }
    }

    @Override protected void processDisabling() {
        if (isActivatedNow) {
            isActivatedNow = false;
            if (ivIcon != null) {
                ivIcon.setBackgroundResource(menuItemHolder.getIconRes());
            }
            updateCaption(menuItemHolder.getTextWhenAwaiting());
        }
    }

    public void changeState() {
        if (!isActivatedNow) {
            processEnabling();
        } else {
            processDisabling();
        }
    }
}
