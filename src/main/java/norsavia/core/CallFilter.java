/*
 * Decides whether a call event is blocked or allowed. It uses up to three sub-filters rebuilt from
 * the anti-spam settings and an optional action handler. filterEvent drops silent or hidden events
 * in state 2, refreshes the filters, then applies them in the order set by the black/white list
 * mode. Each block or allow is reported to the CustomFilter, if present, after
 * ArchitectureDetector converts the event. The result is true only when the event's verdict is 1.
 * filterEvent is synchronized, so two events never refresh and filter at once.
 */
package norsavia.core;

import android.content.Context;

import com.norsavia.antispam.CallFilterEvent;
import com.norsavia.antispam.CustomFilter;
import com.norsavia.antispam.impl.AntiSpamStorage;
import com.norsavia.antispam.impl.SdkAntispamSettings;

final class CallFilter implements CallEventFilter {
    /**
     * Consulted only in mode 3, after no list rule or sub-filter has decided.
     */
    FilterEventHandler actionHandler;
    // ----- Members
    private final AntiSpamStorage storage;
    private final CustomFilter customFilter;

    /**
     * Each sub-filter is null while its setting is off.
     */
    private NumericFilter numericFilter;
    private ListFilter listFilter;
    private ContactFilter contactFilter;
    private Context context;

    /**
     * Constructor
     */
    CallFilter(Context context, AntiSpamStorage storage, CustomFilter customFilter) {
        this.storage = storage;
        this.context = context;
        this.customFilter = customFilter;
    }

    @Override
    public final int getPriority() {
        return 0;
    }

    /**
     * Fetch settings from storage, recreate AntiSpam filters.
     */
    final void refreshSettings() {
        // numericFilter and contactFilter are built once and kept while their settings stay on.
        // listFilter is rebuilt on every call because it is built from the current flags.
        SdkAntispamSettings settings = storage.getSettings();

        if (settings.blockNonNumeric()) {
            if (numericFilter == null) {
                numericFilter = new NumericFilter();
            }
        } else {
            numericFilter = null;
        }

        if (settings.checkContacts()) {
            // With checkContacts on, the contact filter is built only when flag bit 2 is set; one
            // that already exists is kept even if the bit is later cleared.
            if ((settings.getBlackWhiteFlags() & 2) != 0) {
                if (contactFilter == null) {
                    contactFilter = new ContactFilter(context);
                }
            }
        } else {
            contactFilter = null;
        }

        // Any nonzero flags build a list filter. For example, flags 3 enable the contact check
        // through bit 2 and also create a list filter.
        if (settings.getBlackWhiteFlags() != 0) {
            listFilter = new ListFilter(settings.getBlackWhiteFlags(), storage);
        } else {
            listFilter = null;
        }
    }

    @Override
    public final synchronized boolean filterEvent(FilterEvent ev) {
        // An early false here leaves the verdict untouched and skips refreshing the settings.
        if (ev instanceof SilentEvent) {
            // Skip silent events in state 2
            if (((SilentEvent) ev).state == 2) {
                return false;
            }
        }
        if (ev instanceof HiddenEvent) {
            // Skip hidden events in state 2
            if (((HiddenEvent) ev).state == 2) {
                return false;
            }
        }

    // Settings are read from storage again on every event, so a change takes effect on the next
    // call.
    refreshSettings();

        // Order of filters by black/white list mode:
    //
    // mode 1: numeric filter, then blacklist
    // mode 2: contact filter, then whitelist;
    //         otherwise the event is blocked if any of these filters is active
    // mode 3: list rules in flag order 4, 0x20, numeric filter, 1, 8,
    //         contact filter, 2, 0x10; then the action handler

        int listMode = storage.getSettings().getBlackWhiteFlags();
        /* Mode 1: Blacklist only */
        if (listMode == 1) {
            /* 1.1: Block if the numeric filter flags the event */
            if (numericFilter != null && (NumericFilter.evaluate(ev) & 1) != 0) {
                // In mode 1, bit 1 from the numeric filter blocks at once and is reported as a
                // blacklist hit with no rule; the list filter is then not consulted.
                ev.block();

                if (customFilter != null) {
                    CallFilterEvent event = ArchitectureDetector.toCallFilterEvent(ev);
                    customFilter.onBlackList(null, event, ev.origin);
                    customFilter.onEventBlocked(event, ev.origin);
                }
            }
            /* 1.2: Black list check */
            else if (listFilter != null) {
                // The list filter runs only when the numeric filter is absent or did not flag the
                // event.
                final FilterResult result = listFilter.check(ev);
                // Any of the blacklist bits 1, 2 or 4 blocks and reports the matching rule. For
                // example, flags 0x08, a whitelist bit, leave the event unblocked with its
                // existing verdict.
                if ((result.flags & (4 | 1 | 2)) != 0) {
                    ev.block();
                    if (customFilter != null) {
                        CallFilterEvent event = ArchitectureDetector.toCallFilterEvent(ev);
                        customFilter.onBlackList(ArchitectureDetector.toCallFilterItem(result.rule),
                                event, ev.origin);
                        customFilter.onEventBlocked(event, ev.origin);
                    }
                }
            }

            /* Mode 2: Whitelist only, contacts first, then whitelist, else block */
        } else if (listMode == 2) {
            /* 2.1: Contact filter */
            if (contactFilter != null) {
                // Contact bit 8 allows the event at once with verdict 1, reported as a whitelist
                // hit with no rule.
                if ((contactFilter.evaluate(ev) & 8) != 0) {
                    ev.verdict = 1;
                    if (customFilter != null) {
                        customFilter.onWhiteList(null, ArchitectureDetector.toCallFilterEvent(ev),
                                ev.origin);
                    }
                    return ev.verdict == 1;
                }
            }

            /* 2.2: White list check */
            if (listFilter != null) {
                final FilterResult result = listFilter.check(ev);
                // Any of the whitelist bits 8, 0x10 or 0x20 allows the event and reports the
                // matching rule.
                if ((result.flags & (0x20 | 8 | 0x10)) != 0) {
                    ev.verdict = 1;
                    if (customFilter != null) {
                        customFilter.onWhiteList(ArchitectureDetector.toCallFilterItem(result.rule),
                                ArchitectureDetector.toCallFilterEvent(ev), ev.origin);
                    }
                    return ev.verdict == 1;
                }
            }
            /* Deny event silently, not whitelisted and not in contact list */
            if (listFilter != null || contactFilter != null) {
                // Reached only when neither check allowed the event. If neither filter exists,
                // nothing is blocked and the stored verdict is returned.
                ev.block();
                if (customFilter != null) {
                    customFilter.onEventBlocked(ArchitectureDetector.toCallFilterEvent(ev),
                            ev.origin);
                }
            }
        /* Mode 3: Black and white rules checked by flag order, other filters in between */
        } else if (listMode == 3) {
            // Every mode 3 step sits inside this check, so without a list filter the numeric and
            // contact filters are skipped and only the action handler runs.
            if (listFilter != null) {
                final FilterResult result = listFilter.check(ev);
                // Later steps all test this one result, so precedence comes from the order of the
                // ifs, not from the bit values. For example, flags 0x24 block through bit 4 before
                // bit 0x20 can allow.
                final int flags = result.flags;

                /* 3.1: Black list, flag 4 */
                if ((flags & 4) != 0) {
                    ev.block();
                    if (customFilter != null) {
                        CallFilterEvent event = ArchitectureDetector.toCallFilterEvent(ev);
                        customFilter.onBlackList(ArchitectureDetector.toCallFilterItem(result.rule),
                                event, ev.origin);
                        customFilter.onEventBlocked(event, ev.origin);
                    }
                    // Each mode 3 step returns as soon as it decides, so later steps never
                    // override an earlier one.
                    return ev.verdict == 1;
                }
                /* 3.2: White list, flag 0x20 */
                if ((flags & 0x20) != 0) {
                    ev.verdict = 1;
                    if (customFilter != null) {
                        customFilter.onWhiteList(ArchitectureDetector.toCallFilterItem(result.rule),
                                ArchitectureDetector.toCallFilterEvent(ev), ev.origin);
                    }
                    return ev.verdict == 1;
                }
                /* 3.3: Numeric filter */
                if (numericFilter != null && (NumericFilter.evaluate(ev) & 1) != 0) {
                    ev.block();
                    if (customFilter != null) {
                        CallFilterEvent event = ArchitectureDetector.toCallFilterEvent(ev);
                        customFilter.onBlackList(null, event, ev.origin);
                        customFilter.onEventBlocked(event, ev.origin);
                    }
                    return ev.verdict == 1;
                }
                /* 3.4: Black list, flag 1 */
                if ((flags & 1) != 0) {
                    ev.block();
                    if (customFilter != null) {
                        CallFilterEvent event = ArchitectureDetector.toCallFilterEvent(ev);
                        customFilter.onBlackList(ArchitectureDetector.toCallFilterItem(result.rule),
                                event, ev.origin);
                        customFilter.onEventBlocked(event, ev.origin);
                    }
                    return ev.verdict == 1;
                }
                /* 3.5: White list, flag 8 */
                if ((flags & 8) != 0) {
                    ev.verdict = 1;
                    if (customFilter != null) {
                        customFilter.onWhiteList(ArchitectureDetector.toCallFilterItem(result.rule),
                                ArchitectureDetector.toCallFilterEvent(ev), ev.origin);
                    }
                    return ev.verdict == 1;
                }
                /* 3.6: Contact filter */
                if (contactFilter != null && (contactFilter.evaluate(ev) & 8) != 0) {
                    ev.verdict = 1;
                    if (customFilter != null) {
                        customFilter.onWhiteList(null, ArchitectureDetector.toCallFilterEvent(ev),
                                ev.origin);
                    }
                    return ev.verdict == 1;
                }
                /* 3.7: Black list, flag 2 */
                if ((flags & 2) != 0) {
                    ev.block();
                    if (customFilter != null) {
                        CallFilterEvent event = ArchitectureDetector.toCallFilterEvent(ev);
                        customFilter.onBlackList(ArchitectureDetector.toCallFilterItem(result.rule),
                                event, ev.origin);
                        customFilter.onEventBlocked(event, ev.origin);
                    }
                    return ev.verdict == 1;
                }
                /* 3.8: White list, flag 0x10 */
                if ((flags & 0x10) != 0) {
                    ev.verdict = 1;
                    if (customFilter != null) {
                        customFilter.onWhiteList(ArchitectureDetector.toCallFilterItem(result.rule),
                                ArchitectureDetector.toCallFilterEvent(ev), ev.origin);
                    }
                    return ev.verdict == 1;
                }
            }

            // The handler is reached only when no step decided; it is passed customFilter, and its
            // outcome is read back from the verdict.
            if (actionHandler != null) {
                // -----------------
                //Hook call to action handler
                //-----------------
                actionHandler.handleEvent(ev, customFilter);
                return ev.verdict == 1;
            }
        }

        // With no deciding rule, the event keeps the verdict it arrived with.
        return ev.verdict == 1;
    }
}
