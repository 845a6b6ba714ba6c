/*
 * Returns four fixed status captions from the string resources of the given context, so each
 * caption follows the device language.
 */
package app.android.com.secucloudkav.utils;

import android.content.Context;

import app.android.com.secucloudkav.R;

public class StrBuilder {

    public static String getVirusIssuesCaption(Context context) {
        return context.getResources().getString(R.string.msg_status_issues_found);
    }

    public static String getIssuesCaption(Context context) {
        return context.getResources().getString(R.string.msg_status_problem_discovered);
    }

    public static String getWarningCaption(Context context) {
        return context.getResources().getString(R.string.msg_status_device_at_risk);
    }

    public static String getProtectedCaption(Context context) {
        return context.getResources().getString(R.string.txt_msg_device_protected);
    }
}
