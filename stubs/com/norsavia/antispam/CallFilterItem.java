// Stand-in for the SDK's anti-spam list entry (not in this code base): a number or number mask ('*', '?') and/or a
// text, on the black or the white list.
package com.norsavia.antispam;

public class CallFilterItem {
    public final String phoneMask;
    public final String text;
    public final boolean black;

    public CallFilterItem(String phoneMask, String text, boolean black) {
        this.phoneMask = phoneMask;
        this.text = text;
        this.black = black;
    }
}
