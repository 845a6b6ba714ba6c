/*
 * Holds the display state for one expandable protection row: the header text, a content resource,
 * an optional action button, and flags for protected, ignored, available and enabled. Two icon
 * getters derive drawables from those flags. FragmentProtectionStatus.addView reads these values
 * when the row is added and uses them to configure an ExpandableView.
 */
package app.android.com.secucloudkav.protection_status;

import android.view.View;

import app.android.com.secucloudkav.R;

import com.android.velsario.core.storage.entities.ProtectionItem;

class ExpandableInfo {
    private ProtectionItem protectionItem;
    private String header;
    private int resContent;
    private boolean buttonVisible;
    private View.OnClickListener actionClickListener;
    private int buttonDrawable;
    /**
     * Available and enabled default to true, so a row shows as unavailable or disabled only if it
     * calls their setters, as the Wi-Fi web protection row does.
     */
    private boolean available = true;
    private boolean enabled = true;
    private boolean ignored;
    private IgnoreClickListener ignoreClickListener;
    private boolean isProtected;

    /**
     * Short form for rows whose header and content are set afterwards; the button stays hidden,
     * with no listener and drawable 0.
     */
    public ExpandableInfo(boolean isProtected){
        this.isProtected = isProtected;
    }

    public ExpandableInfo(boolean isProtected, String header, int resContent, boolean buttonVisible, View.OnClickListener actionClickListener, int buttonDrawable) {
        this(isProtected);
        this.header = header;
        this.resContent = resContent;
        this.buttonVisible = buttonVisible;
        this.actionClickListener = actionClickListener;
        this.buttonDrawable = buttonDrawable;
        this.isProtected = isProtected;
    }

    public ProtectionItem getProtectionItem() {
        return protectionItem;
    }

    public void setProtectionItem(ProtectionItem protectionItem) {
        this.protectionItem = protectionItem;
    }

    /**
     * A protected or ignored row gets a check mark, green when it is available and grey otherwise.
     * For example, a row that is not protected but is ignored and unavailable gets the grey check.
     * Only a row that is neither protected nor ignored shows the yellow warning.
     */
    public int getHeaderDrawable(){
        if (isProtected || ignored) {
            return available ?
                    R.drawable.ic_check_green_24dp :
                    R.drawable.ic_check_grey_24dp;
        } else return R.drawable.ic_warning_yellow_24dp;
    }

    public boolean isButtonVisible() {
        return buttonVisible;
    }

    public void setButtonVisible(boolean buttonVisible) {
        this.buttonVisible = buttonVisible;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public int getResContent() {
        return resContent;
    }

    public void setResContent(int resContent) {
        this.resContent = resContent;
    }

    public View.OnClickListener getButtonClickListener() {
        return actionClickListener;
    }

    public int getButtonDrawable() {
        return buttonDrawable;
    }

    public void setButtonDrawable(int buttonDrawable) {
        this.buttonDrawable = buttonDrawable;
    }

    public void setActionClickListener(View.OnClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public IgnoreClickListener getIgnoreButtonListener() {
        return ignoreClickListener;
    }

    public void setIgnoreClickListener( IgnoreClickListener onIgnoreClicked) {
        this.ignoreClickListener = onIgnoreClicked;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    /**
     * The grey eye is used only for an unprotected row that is ignored; every protected row, and
     * every row that is not ignored, gets the normal eye.
     */
    public int getIgnoreButtonDrawable() {
        if (isProtected || !ignored) return R.drawable.ic_eye; else return R.drawable.ic_remove_red_eye_grey_24dp;
    }

    public boolean isProtected() {
        return isProtected;
    }
}
