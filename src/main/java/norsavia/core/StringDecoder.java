package norsavia.core;

// Hidden-string decoder of this package. The encoded texts are not part of this code base: decode() gives its
// argument back unchanged.
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
