package norsavia.core;

import android.content.Context;

// Makes the server of the block page, with the texts for the current locale; given by the web filter's host.
public interface LocalServerFactory {
    LocalServer create(Context context, LocalizedResources resources);
}
