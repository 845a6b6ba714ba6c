package com.velsario.android.velsario_dns_vpn;

import android.os.Environment;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

class CustomLogger {
    private static final boolean NEED_APPEND = false;

    /**
     * Sends INFO and above from the "global" logger to dns-vpn.log in the public Downloads
     * directory. The file is overwritten on each setup, not appended.
     */
    static void setup() throws IOException {
        Logger globalLogger = Logger.getLogger(Logger.GLOBAL_LOGGER_NAME);
        Logger rootLogger = Logger.getLogger("");

        Handler[] handlers = rootLogger.getHandlers();
        // Removes the root console handler only when it is the first handler, so file records are
        // not also printed to the console; a root logger left with no handler is skipped.
        if (handlers.length > 0 && handlers[0] instanceof ConsoleHandler) {
            rootLogger.removeHandler(handlers[0]);
        }
        globalLogger.setLevel(Level.INFO);

        FileHandler fh;
        String path =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + "/dns-vpn.log";

        fh = new FileHandler(path, NEED_APPEND);

        fh.setFormatter(new SimpleFormatter());
        globalLogger.addHandler(fh);
    }
}
