// Stand-in for the SDK's com.dorrarex.components.utils.StreamUtils (not in this code base): the called helpers.
package com.dorrarex.components.utils;

import com.dorrarex.components.io.FileUtils2;

import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
    private StreamUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static String readToString(InputStream in) throws IOException {
        return FileUtils2.readStreamToString(in);
    }
}
