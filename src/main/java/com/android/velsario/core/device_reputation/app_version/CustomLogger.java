package com.android.velsario.core.device_reputation.app_version;

import android.util.Log;

import com.android.velsario.core.tmp_utils.LogProcessor;

import java.io.IOException;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class CustomLogger
{
    /**
     * One Date is shared by all format calls, and each call resets its time before formatting.
     */
    private static final Date date = new Date();
    private static FileHandler fileTxt;
    private static Formatter formatterTxt;
    private static String currentLogFile;

    public static void setup(String logFile) throws IOException
    {
        Log.i("LogProcessor", "setup is called");
        Logger logger = Logger.getLogger(Logger.GLOBAL_LOGGER_NAME);
        Logger rootLogger = Logger.getLogger("");
        // Drops the root console handler only when it is first, so global-logger records stop
        // reaching the console; a root logger left with no handler (a second setup in the same JVM) is skipped.
        Handler[] handlers = rootLogger.getHandlers();
        if (handlers.length > 0 && handlers[0] instanceof ConsoleHandler) {
            rootLogger.removeHandler(handlers[0]);
        }

        // set custom logger level
        logger.setLevel(Level.INFO);
        // check that current log file path has not changed
        if (currentLogFile != null && currentLogFile.equals(logFile)) {
            // log file not changed, do nothing
            return;
        }
        // close current log file if it exists
        if (fileTxt != null) {
            fileTxt.flush();
            fileTxt.close();
        }

        // Opened in append mode, so reopening a path keeps its earlier entries.
        fileTxt = new FileHandler(logFile, true);

        // create a TXT formatter
        formatterTxt = new Formatter() {
            @Override
            public String format(LogRecord record)
            {
                StringBuilder builder = new StringBuilder();
                // Each line reads "<sdf time> :(app) LEVEL message", e.g. "<time> :(app) INFO
                // doCheck is called".
                date.setTime(record.getMillis());
                builder.append(LogProcessor.sdf.format(date))
                        .append(" :(app) ")
                        .append(record.getLevel().getName()).append(' ')
                        .append(record.getMessage())
                        .append('\n');
                return builder.toString();
            }
        };
        fileTxt.setFormatter(formatterTxt);
        logger.addHandler(fileTxt);
        // Set only after the handler is attached, so a failed open lets the next call with that
        // path try again.
        currentLogFile = logFile;
    }

    public static void setup() {
        try {
            // An IOException is printed and not rethrown.
            setup(LogProcessor.getCurrentLogFile().getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * currentLogFile is cleared, so a later setup with the same path opens the file again.
     */
    public static void closeCurrentLogFile() {
        if (fileTxt != null) {
            // flush and close fileTxt
            fileTxt.flush();
            fileTxt.close();
            currentLogFile = null;
        }
    }
}
