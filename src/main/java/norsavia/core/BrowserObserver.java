package norsavia.core;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.urlfilter.DetectionMethod;
import com.dorrarex.components.webfilter.Request;

import java.io.IOException;

// Checks the last address in a browser's history each time the history changes, while the filter is on.
class BrowserObserver extends ContentObserver {
    private final Context context;
    private final EventFilter filter;
    private final EnabledCheck enabledCheck;
    final PageEntry entry;

    BrowserObserver(Context context, EventFilter filter, EnabledCheck enabledCheck, PageEntry entry) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.filter = filter;
        this.enabledCheck = enabledCheck;
        this.entry = entry;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!enabledCheck.isEnabled())
            return;
        String url = lastUrl();
        if (url != null) {
            try {
                filter.checkUrl(new Request.Url(url), DetectionMethod.BrowserHistory, null, null);
            } catch (IOException ignored) {
            }
        }
    }

    private String lastUrl() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(entry.contentUri, new String[]{"url"}, null, null, "date DESC");
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }
}
