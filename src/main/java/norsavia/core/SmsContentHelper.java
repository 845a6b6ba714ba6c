package norsavia.core;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Helper class for SMS content URIs.
 */
public final class SmsContentHelper {

    private static final String LOG_TAG = SmsContentHelper.class.getSimpleName();

    public static final Uri smsContentUri = Uri.parse("content://sms");

    public static final Uri smsInboxUri = Uri.parse("content://sms");

    static {
        // Query projection columns
        String[] smsProjection = new String[]{"thread_id", "address", "person", "date",
                "read", "status", "type", "body", "subject", "protocol", "reply_path_present",
                "service_center"};
    }

    /**
     * Deletes sms from system inbox.
     * @param resolver Content resolver for deleting sms.
     * @param sidToVerify System identifier of sms to delete.
     * @return Number of deleted messages, 0 if the deletion failed
     */
    public static int deleteSms(ContentResolver resolver, long sidToVerify) {
        String smsUri = "content://sms/" + sidToVerify;
        int result = 0;
        try {
            result = resolver.delete(Uri.parse(smsUri), null, null);
        } catch (Exception e) {
        }
        return result;
    }
}
