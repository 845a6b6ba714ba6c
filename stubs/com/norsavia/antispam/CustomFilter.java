// Stand-in for the SDK's com.norsavia.antispam.CustomFilter (not in this code base): the listener the SDK's user
// hands in to hear the call filter's decisions. The rule is null when no list rule decided.
package com.norsavia.antispam;

public interface CustomFilter {
    void onBlackList(CallFilterItem rule, CallFilterEvent event, String origin);

    void onWhiteList(CallFilterItem rule, CallFilterEvent event, String origin);

    void onEventBlocked(CallFilterEvent event, String origin);
}
