package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public final class WindowListSource implements WindowStateSource {
    // 2 while an input method window is shown, 1 otherwise
    private int state = 0;
    /**
     * Index where an input method window was last seen. It is checked first before a full scan.
     */
    private volatile int currentIndex;

    WindowListSource() {}

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void refresh(@NonNull AccessibilityService service) {
        List<AccessibilityWindowInfo> windows = NodeUtils.getWindows(service);
        if (currentIndex < windows.size() &&
                windows.get(currentIndex).getType() == AccessibilityWindowInfo.TYPE_INPUT_METHOD) {
            state = 2;
            return;
        }

        // Otherwise every window is scanned. State stays 1 when none is an input method, and it is
        // 0 only before the first refresh.
        state = 1;

        for (int i = 0; i < windows.size(); i++)
            if (windows.get(i).getType() == AccessibilityWindowInfo.TYPE_INPUT_METHOD) {
                currentIndex = i;
                state = 2;
                break;
            }
    }
}
