package com.dorrarex.components.io;

import java.io.Closeable;

public final class CloseUtils {
    private CloseUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        FileUtils2.closeQuietly(closeable);
    }
}
