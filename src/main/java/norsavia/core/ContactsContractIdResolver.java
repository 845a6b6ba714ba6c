package norsavia.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashSet;
import java.util.Set;

public class ContactsContractIdResolver extends ContactIdResolver {

    private static final String LOG_TAG = ContactsContractIdResolver.class.getSimpleName();

    public ContactsContractIdResolver() {
    }

    private static Set<Long> collectContactIds(Cursor cursor, Context context) {
        Set<Long> contactIds = new HashSet<Long>();

        try {
            if (cursor.moveToFirst()) {
                do {
                    String lookupKey = cursor.getString(1);

                    Cursor dataCursor = context.getContentResolver().query(
                            ContactsContract.Data.CONTENT_URI,
                            new String[]{
                                    "",
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                            },
                            "lookup=?",
                            new String[]{lookupKey}, null);
                    try {
                        if (dataCursor.moveToFirst()) {
                            do {
                                long contactId = dataCursor.getInt(2);
                                contactIds.add(contactId);
                            } while (dataCursor.moveToNext());
                        }
                    } finally {
                        dataCursor.close();
                    }
                } while (cursor.moveToNext());
            }
        }
        catch (NullPointerException e) {
            // a query may return a null cursor
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return contactIds;
    }

    @Override
    @SuppressWarnings({"FieldCanBeLocal", "RedundantStringConstructorCall"})
    public final Set<Long> findContactIds(Context context, String phone) {
        String normalized = ArchitectureDetector.normalizeNumber(phone);
        if (normalized == null || normalized.length() == 0) {
            return new HashSet<Long>();
        }
        Uri uriPhone =
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, normalized);
        Cursor cursor = context.getContentResolver().query(
                uriPhone,
                new String[]{
                        ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup.LOOKUP_KEY
                },
                null,
                null,
                null);
        Set<Long> contactIds = collectContactIds(cursor, context);

        if (contactIds.isEmpty()) {
            uriPhone = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phone);
            cursor = context.getContentResolver().query(
                    uriPhone,
                    new String[]{
                            ContactsContract.PhoneLookup.DISPLAY_NAME,
                            ContactsContract.PhoneLookup.LOOKUP_KEY
                    },
                    null,
                    null,
                    null);
            contactIds = collectContactIds(cursor, context);
        }

        return contactIds;
    }

}
