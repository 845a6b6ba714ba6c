/*
 * Describes one bottom-sheet menu item: its icon resource, the caption shown while idle, the
 * caption shown while an operation runs, and whether it supports a progress state. Button layouts
 * read the icon and captions when they switch state, and RTPButtonLayout also writes to the
 * holder.
 */
package app.android.com.secucloudkav.custom_views.bottom_sheet_menu;

public class MenuItemHolder {

    private int iconRes;
    private String textWhenAwaiting;
    private String textWhenInProgress;
    /**
     * Starts as true, but both constructors overwrite it.
     */
    private boolean isProgressSupports = true;

    public MenuItemHolder(int iconRes, String textWhenAwaiting, String textWhenInProgress, boolean isProgressSupports) {
        this.iconRes = iconRes;
        this.textWhenAwaiting = textWhenAwaiting;
        this.textWhenInProgress = textWhenInProgress;
        this.isProgressSupports = isProgressSupports;
    }

    /**
     * Leaves textWhenInProgress null; RTPButtonLayout replaces that null with the awaiting
     * caption.
     */
    public MenuItemHolder(int iconRes, String textWhenEnabling, boolean isProgressSupports) {
        this.iconRes = iconRes;
        this.textWhenAwaiting = textWhenEnabling;
        this.isProgressSupports = isProgressSupports;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTextWhenAwaiting() {
        return textWhenAwaiting;
    }

    public void setTextWhenAwaiting(String textWhenAwaiting) {
        this.textWhenAwaiting = textWhenAwaiting;
    }

    public String getTextWhenInProgress() {
        return textWhenInProgress;
    }

    public void setTextWhenInProgress(String textWhenInProgress) {
        this.textWhenInProgress = textWhenInProgress;
    }

    public boolean isProgressSupports() {
        return isProgressSupports;
    }

    public void setProgressSupports(boolean progressSupports) {
        isProgressSupports = progressSupports;
    }
}
