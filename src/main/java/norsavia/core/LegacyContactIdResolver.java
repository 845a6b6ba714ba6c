package norsavia.core;

import android.content.Context;
import android.database.Cursor;
import android.provider.Contacts;

import java.util.HashSet;
import java.util.Set;

public final class LegacyContactIdResolver extends ContactIdResolver {

    @Override
    @SuppressWarnings("deprecation")
    public Set<Long> findContactIds(Context context, String phone) {
        String normalized = ArchitectureDetector.normalizeNumber(phone);
        Set<Long> contactIds = new HashSet<Long>();
        if (normalized == null || normalized.length() == 0) {
            return contactIds;
        }
        Set<String> phonesKeys = new HashSet<String>();
        phonesKeys.add(normalized);
        StringBuffer where = ArchitectureDetector.buildInSelection("number_key", phonesKeys);

        Cursor cursor = context.getContentResolver().query(
                Contacts.Phones.CONTENT_URI,
                new String[]{
                        Contacts.Phones.PERSON_ID,
                        Contacts.Phones.NUMBER_KEY
                },
                where.toString(),
                phonesKeys.toArray(new String[0]), null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    contactIds.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return contactIds;
    }

}
