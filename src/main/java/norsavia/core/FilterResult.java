package norsavia.core;

import com.norsavia.antispam.CallFilterItem;

// Which list rules matched an event (ListFilter's flags) and the first matching rule in CallFilter's order.
final class FilterResult {
    int flags;
    CallFilterItem rule;
}
