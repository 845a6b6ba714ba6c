// Stand-in for the SDK's com.norsavia.shared.Architecture (not in this code base): the processor ABIs the engine
// is built for, with the number the native side knows each by.
package com.norsavia.shared;

public final class Architecture {
    private Architecture() {
    }

    public enum ArchAbi {
        Arm(1), Armv7(2), Arm64(3), X86(4), X64(5);

        private final int value;

        ArchAbi(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }
}
