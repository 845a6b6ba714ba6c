/*
 * Stand-in for the antivirus SDK's blank activity (com.norsavia.shared.cellmon.FakeActivity) that is
 * put in front of a package's window while the package is blocked.
 */
package com.norsavia.shared.cellmon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FakeActivity extends Activity {
    private static final String EXTRA_PACKAGE = "package";

    public static Intent createIntent(Context context, String packageName) {
        return new Intent(context, FakeActivity.class).putExtra(EXTRA_PACKAGE, packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent createActivityIntent(Activity activity, String packageName) {
        return new Intent(activity, FakeActivity.class).putExtra(EXTRA_PACKAGE, packageName);
    }
}
