package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.accessibility.AccessibilityNodeInfo;

// Without the window list: 2 while the input focus is on an editable field, 1 otherwise, 0 before the first refresh.
class LegacyWindowSource implements WindowStateSource {
    int state;

    LegacyWindowSource(Context context) {
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void refresh(@NonNull AccessibilityService service) {
        AccessibilityNodeInfo focus = service.findFocus(AccessibilityNodeInfo.FOCUS_INPUT);
        state = focus != null && focus.isEditable() ? 2 : 1;
    }
}
