package norsavia.core;

// Holder of the hidden-string decoder that PageEntry calls. The encoded texts are not part of this code base:
// decode() gives its argument back unchanged.
public final class StringTable {
    private StringTable() {
    }

    public static final class Decoder {
        private Decoder() {
        }

        public static String decode(String s) {
            return s;
        }
    }
}
