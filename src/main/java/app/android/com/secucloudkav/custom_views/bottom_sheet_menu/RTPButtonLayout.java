/*
 * A two-state on/off button: active shows the item's icon with the in-progress caption, and
 * inactive shows iconForChangedState with the idle caption. The constructor applies whichever
 * state isActivatedNow holds after the base constructor. changeState(boolean) forces a state and
 * repaints even if nothing changed, while processEnabling and processDisabling act only on a real
 * transition.
 */
package app.android.com.secucloudkav.custom_views.bottom_sheet_menu;

import android.content.Context;

public class RTPButtonLayout extends BaseButtonLayout {

    private int iconForChangedState;

    public RTPButtonLayout(Context context, int width, int height, MenuItemHolder menuItemHolder, int iconForChangedState) {
        super(context, width, height, menuItemHolder);
        this.iconForChangedState = iconForChangedState;

        // Items built with the three-argument holder have no in-progress caption, so the idle
        // caption is copied in; this writes to the caller's holder object.
        if (menuItemHolder.getTextWhenInProgress() == null) {
            menuItemHolder.setTextWhenInProgress(menuItemHolder.getTextWhenAwaiting());
        }
        processInitState();
    }

    /**
     * Applies the UI that matches the current activation state
     */
    private void processInitState() {
        if (isActivatedNow) {
            provideActivationUIChanges();
        } else {
            provideDeactivationUIChanges();
        }
    }

    public void changeState(boolean isActive) {
        this.isActivatedNow = isActive;
        processInitState();
    }

    @Override
    protected void processEnabling() {
        if (!isActivatedNow) {
            provideActivationUIChanges();
        }
    }

    private void provideActivationUIChanges() {
        isActivatedNow = true;

        if (ivIcon != null) {
            ivIcon.setBackgroundResource(menuItemHolder.getIconRes());
        }

        updateCaption(menuItemHolder.getTextWhenInProgress());
    }

    @Override
    protected void processDisabling() {
        if (isActivatedNow) {
            provideDeactivationUIChanges();
        }
    }

    private void provideDeactivationUIChanges() {
        isActivatedNow = false;

        if (ivIcon != null) {
            ivIcon.setBackgroundResource(iconForChangedState);
        }

        updateCaption(menuItemHolder.getTextWhenAwaiting());
    }

}
