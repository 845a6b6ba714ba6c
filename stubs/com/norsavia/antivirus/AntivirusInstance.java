/*
 * Stand-in for the antivirus SDK's holder of the global antivirus component
 * (com.norsavia.antivirus.AntivirusInstance).
 */
package com.norsavia.antivirus;

import com.norsavia.antivirus.impl.AntivirusImpl;

public final class AntivirusInstance {
    private static final Antivirus INSTANCE = new AntivirusImpl();

    private AntivirusInstance() {
    }

    public static Antivirus getInstance() {
        return INSTANCE;
    }
}
