package com.dorrarex.components.io;

import java.io.Closeable;

public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        FileUtils2.closeQuietly(closeable);
    }
}
