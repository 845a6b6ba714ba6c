package norsavia.core;

import android.content.Context;

import java.util.Set;

public abstract class ContactIdResolver {
    public static ContactIdResolver instance;

    public abstract Set<Long> findContactIds(Context context, String phoneNumber);
}
