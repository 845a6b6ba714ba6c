/*
 * A menu button with an idle look and an in-progress look, driven by the isActivatedNow flag it
 * inherits from BaseButtonLayout. processEnabling swaps the icon for a rotating progress drawable
 * and shows the in-progress caption, and processDisabling restores the item's icon and idle
 * caption. Each checks the flag first, so repeated calls in the same state do nothing, and
 * changeState toggles between the two.
 */
package app.android.com.secucloudkav.custom_views.bottom_sheet_menu;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.android.com.secucloudkav.R;

public class ProgressButtonLayout extends BaseButtonLayout {

    public final static int ICON_PROGRESS = R.drawable.ic_scan_running;

    public ProgressButtonLayout(Context context, int width, int height, MenuItemHolder menuItemHolder) {
        super(context, width, height, menuItemHolder);
    }

    @Override
    protected void processEnabling() {
        if (!isActivatedNow) {
            isActivatedNow = true;

            if (ivIcon != null) {
                ivIcon.setBackgroundResource(ICON_PROGRESS);
                // The animation starts only when the icon view exists, but the caption changes
                // either way.
                addAnimation();
            }

            updateCaption(menuItemHolder.getTextWhenInProgress());
        }
    }

    @Override
    protected void processDisabling() {
        if (isActivatedNow) {
            if (ivIcon != null) {
                ivIcon.setBackgroundResource(menuItemHolder.getIconRes());
                clearAnimationFromView();
            }

            String message = menuItemHolder.getTextWhenAwaiting();

            updateCaption(message);

            isActivatedNow = false;
        }
    }

    protected void addAnimation() {
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.circle_rotation);
        ivIcon.startAnimation(rotation);
    }

    protected void clearAnimationFromView() {
        if (ivIcon != null) {
            ivIcon.clearAnimation();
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
