package norsavia.core;

import com.norsavia.antispam.CallFilterItem;
import com.norsavia.antispam.impl.AntiSpamStorage;

// Matches an event against the black list (mode bit 1) and the white list (mode bit 2). A rule on the exact number
// gives flag 4 (black) or 0x20 (white), a number mask with '*' or '?' gives 1 or 8, a rule on the text alone 2 or
// 0x10; the result's rule is the first match in CallFilter's order 4, 0x20, 1, 8, 2, 0x10.
final class ListFilter {
    private static final int[] ORDER = {4, 0x20, 1, 8, 2, 0x10};

    private final int mode;
    private final AntiSpamStorage storage;

    ListFilter(int mode, AntiSpamStorage storage) {
        this.mode = mode;
        this.storage = storage;
    }

    final FilterResult check(FilterEvent event) {
        FilterResult result = new FilterResult();
        int bestRank = ORDER.length;
        for (CallFilterItem item : storage.getItems()) {
            if ((mode & (item.black ? 1 : 2)) == 0) {
                continue;
            }
            int flag = match(item, event);
            if (flag == 0) {
                continue;
            }
            result.flags |= flag;
            for (int rank = 0; rank < bestRank; rank++) {
                if (ORDER[rank] == flag) {
                    bestRank = rank;
                    result.rule = item;
                }
            }
        }
        return result;
    }

    private static int match(CallFilterItem item, FilterEvent event) {
        boolean hasNumber = item.phoneMask != null && item.phoneMask.length() > 0;
        boolean hasText = item.text != null && item.text.length() > 0;
        if (hasText && (event.text == null
                || !event.text.toLowerCase().contains(item.text.toLowerCase()))) {
            return 0;
        }
        if (hasNumber) {
            if (event.origin == null) {
                return 0;
            }
            boolean mask = item.phoneMask.indexOf('*') >= 0 || item.phoneMask.indexOf('?') >= 0;
            if (!mask) {
                return item.phoneMask.equals(event.origin) ? (item.black ? 4 : 0x20) : 0;
            }
            String regex = java.util.regex.Pattern.quote(item.phoneMask)
                    .replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
            return event.origin.matches(regex) ? (item.black ? 1 : 8) : 0;
        }
        return hasText ? (item.black ? 2 : 0x10) : 0;
    }
}
