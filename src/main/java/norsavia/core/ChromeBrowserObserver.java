package norsavia.core;

import android.content.Context;

// A Chrome history observer: it checks only while that Chrome build is installed.
final class ChromeBrowserObserver extends BrowserObserver {
    private final ChromeVersionChecker checker;

    ChromeBrowserObserver(Context context, EventFilter filter, EnabledCheck enabledCheck, PageEntry entry, ChromeVersionChecker checker) {
        super(context, filter, enabledCheck, entry);
        this.checker = checker;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (checker.isChrome(entry.packageName))
            super.onChange(selfChange);
    }
}
