// Stand-in for the SDK's anti-spam settings (not in this code base). Black/white flags: 1 black list, 2 white list,
// 3 both.
package com.norsavia.antispam.impl;

public class SdkAntispamSettings {
    private final boolean blockNonNumeric;
    private final boolean checkContacts;
    private final int blackWhiteFlags;

    public SdkAntispamSettings(boolean blockNonNumeric, boolean checkContacts, int blackWhiteFlags) {
        this.blockNonNumeric = blockNonNumeric;
        this.checkContacts = checkContacts;
        this.blackWhiteFlags = blackWhiteFlags;
    }

    public boolean blockNonNumeric() {
        return blockNonNumeric;
    }

    public boolean checkContacts() {
        return checkContacts;
    }

    public int getBlackWhiteFlags() {
        return blackWhiteFlags;
    }
}
