// Stand-in for the SDK's com.norsavia.antispam.CallFilterEvent (not in this code base): a filtered call or message
// as the custom filter sees it.
package com.norsavia.antispam;

public class CallFilterEvent {
    public final String phoneNumber;
    public final String text;

    public CallFilterEvent(String phoneNumber, String text) {
        this.phoneNumber = phoneNumber;
        this.text = text;
    }
}
