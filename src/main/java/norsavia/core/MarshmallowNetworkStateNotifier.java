package norsavia.core;

import android.content.Context;

// From API 23: the network callback of Lollipop.
public class MarshmallowNetworkStateNotifier extends LollipopNetworkStateNotifier {
    public MarshmallowNetworkStateNotifier(Context context, long nativeHandle) {
        super(context, nativeHandle);
    }
}
