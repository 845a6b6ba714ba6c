package norsavia.core;

import android.content.Context;

// Flags (8) an event whose sender is among the contacts.
final class ContactFilter {
    private final Context context;

    ContactFilter(Context context) {
        this.context = context;
    }

    final int evaluate(FilterEvent event) {
        ContactIdResolver resolver = ContactIdResolver.instance;
        if (resolver == null) {
            resolver = new ContactsContractIdResolver();
        }
        return event.origin != null && !resolver.findContactIds(context, event.origin).isEmpty() ? 8 : 0;
    }
}
