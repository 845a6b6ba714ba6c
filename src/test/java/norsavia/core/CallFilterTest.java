package norsavia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norsavia.antispam.CallFilterEvent;
import com.norsavia.antispam.CallFilterItem;
import com.norsavia.antispam.CustomFilter;
import com.norsavia.antispam.impl.AntiSpamStorage;
import com.norsavia.antispam.impl.SdkAntispamSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CallFilterTest {
    private final List<String> heard = new ArrayList<>();
    private CallFilterItem lastRule;

    private final CustomFilter listener = new CustomFilter() {
        @Override
        public void onBlackList(CallFilterItem rule, CallFilterEvent event, String origin) {
            heard.add("black " + origin);
            lastRule = rule;
        }

        @Override
        public void onWhiteList(CallFilterItem rule, CallFilterEvent event, String origin) {
            heard.add("white " + origin);
            lastRule = rule;
        }

        @Override
        public void onEventBlocked(CallFilterEvent event, String origin) {
            heard.add("blocked " + origin);
        }
    };

    private CallFilter filter(boolean blockNonNumeric, int mode, CallFilterItem... items) {
        SdkAntispamSettings settings = new SdkAntispamSettings(blockNonNumeric, false, mode);
        return new CallFilter(null, new AntiSpamStorage(settings, Arrays.asList(items)), listener);
    }

    @Test
    public void blackListModeBlocksListedAndNonNumericSenders() {
        CallFilter filter = filter(true, 1, new CallFilterItem("+4912345", null, true),
                new CallFilterItem("+4912345", null, false));
        FilterEvent listed = new FilterEvent("+4912345", null);
        assertFalse(filter.filterEvent(listed));
        assertEquals(FilterEvent.VERDICT_BLOCKED, listed.verdict);
        FilterEvent named = new FilterEvent("BANK", "hello");
        filter.filterEvent(named);
        assertEquals(FilterEvent.VERDICT_BLOCKED, named.verdict);
        FilterEvent other = new FilterEvent("+4900000", null);
        assertFalse(filter.filterEvent(other));
        assertEquals(0, other.verdict);
        assertEquals(Arrays.asList("black +4912345", "blocked +4912345", "black BANK", "blocked BANK"), heard);
        assertNull(lastRule);
    }

    @Test
    public void whiteListModeLetsMaskedNumbersThroughAndBlocksTheRest() {
        CallFilterItem white = new CallFilterItem("+49*", null, false);
        CallFilter filter = filter(false, 2, white);
        assertTrue(filter.filterEvent(new FilterEvent("+491111", null)));
        assertSame(white, lastRule);
        FilterEvent foreign = new FilterEvent("+331111", null);
        assertFalse(filter.filterEvent(foreign));
        assertEquals(FilterEvent.VERDICT_BLOCKED, foreign.verdict);
        assertEquals(Arrays.asList("white +491111", "blocked +331111"), heard);
    }

    @Test
    public void bothListsModeDecidesByRuleOrder() {
        CallFilterItem exactWhite = new CallFilterItem("+4912345", null, false);
        CallFilterItem maskBlack = new CallFilterItem("+49*", null, true);
        CallFilterItem textWhite = new CallFilterItem(null, "code", false);
        CallFilter filter = filter(false, 3, maskBlack, textWhite, exactWhite);
        // an exact white rule (0x20) wins over a black mask (1)
        assertTrue(filter.filterEvent(new FilterEvent("+4912345", "your code")));
        assertSame(exactWhite, lastRule);
        // a black mask (1) wins over a white text rule (0x10)
        FilterEvent masked = new FilterEvent("+4977777", "your code");
        assertFalse(filter.filterEvent(masked));
        assertEquals(FilterEvent.VERDICT_BLOCKED, masked.verdict);
        assertSame(maskBlack, lastRule);
        // only the white text rule matches
        assertTrue(filter.filterEvent(new FilterEvent("+3300000", "the CODE is")));
        assertSame(textWhite, lastRule);
        // silent events in state 2 are not filtered
        assertFalse(filter.filterEvent(new SilentEvent("+4977777", null, 2)));
        assertEquals(4, heard.size());
    }
}
