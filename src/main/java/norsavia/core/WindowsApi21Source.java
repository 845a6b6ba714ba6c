package norsavia.core;

import android.content.Context;

// The input focus reading of LegacyWindowSource; it reports 0 until its first refresh.
final class WindowsApi21Source extends LegacyWindowSource {
    WindowsApi21Source(Context context) {
        super(context);
    }
}
