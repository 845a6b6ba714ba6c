/*
 * Wraps an Android Context in a single final public field.
 */
package norsavia.core;

import android.content.Context;

public final class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
