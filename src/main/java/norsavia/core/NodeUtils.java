package norsavia.core;

import android.accessibilityservice.AccessibilityService;
import android.util.Patterns;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.Collections;
import java.util.List;

// Accessibility helpers of the browser watchers.
public final class NodeUtils {
    private NodeUtils() {
    }

    public static boolean isUrl(String text) {
        return text != null && Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    public static boolean isEventClass(AccessibilityEvent event, String className) {
        CharSequence name = event.getClassName();
        return name != null && className != null && name.toString().endsWith(className);
    }

    public static boolean isNodeClass(AccessibilityNodeInfo node, String className) {
        CharSequence name = node.getClassName();
        return name != null && name.toString().equals(className);
    }

    public static String getText(AccessibilityNodeInfo node) {
        CharSequence text = node == null ? null : node.getText();
        return text == null ? null : text.toString();
    }

    public static String getEventText(AccessibilityEvent event) {
        List<CharSequence> texts = event.getText();
        return texts == null || texts.isEmpty() || texts.get(0) == null ? null : texts.get(0).toString();
    }

    public static String getPackageName(AccessibilityNodeInfo node) {
        CharSequence name = node == null ? null : node.getPackageName();
        return name == null ? null : name.toString();
    }

    // The first node with the view id, or null.
    public static AccessibilityNodeInfo findNodeById(AccessibilityNodeInfo root, String viewId) {
        if (root == null || viewId == null) {
            return null;
        }
        List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByViewId(viewId);
        return nodes == null || nodes.isEmpty() ? null : nodes.get(0);
    }

    public static String findTextById(AccessibilityNodeInfo root, String viewId) {
        return getText(findNodeById(root, viewId));
    }

    public static AccessibilityNodeInfo getTopWindowRoot(AccessibilityService service) {
        return service.getRootInActiveWindow();
    }

    public static List<AccessibilityWindowInfo> getWindows(AccessibilityService service) {
        List<AccessibilityWindowInfo> windows = service.getWindows();
        return windows == null ? Collections.<AccessibilityWindowInfo>emptyList() : windows;
    }
}
