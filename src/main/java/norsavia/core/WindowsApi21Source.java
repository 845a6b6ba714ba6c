package norsavia.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

// The input focus reading of LegacyWindowSource; it reports 0 at once when the device has no keyboard set.
final class WindowsApi21Source extends LegacyWindowSource {
    WindowsApi21Source(Context context) {
        super(context);
        if (!TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD)))
            state = 1;
    }
}
