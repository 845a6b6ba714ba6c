package norsavia.core;

import android.content.Context;

import com.dorrarex.components.io.IoUtils;
import com.dorrarex.components.utils.StreamUtils;
import com.norsavia.shared.SecureFileOutputStream;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * Provides the local files of the SDK.
 */
public final class LocalStorageFiles {

    private static final char[] xorKey = {};

    public static File getPrimaryFile(Context context) {
        return new File(getBaseDir(context), StringDecoder.decode(""));
    }

    public static File getSecondaryFile(Context context) {
        return new File(getBaseDir(context), StringDecoder.decode(""));
    }

    public static int getBufferSize() {
        return 500;
    }


    public static File getTempFile(Context context) {
        return new File(getBaseDir(context), StringDecoder.decode(""));
    }

    public static File getLogFile(Context context) {
        return new File(getBaseDir(context), StringDecoder.decode(""));
    }

    private static File getBaseDir(Context context) {
        File appSpecificDir = context.getDir("", Context.MODE_PRIVATE);
        File result = new File(appSpecificDir, StringDecoder.decode(""));
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    public static int getMaxAttempts() {
        return 30;
    }

    public static String readSecret(Context context) {
        File secretFile = new File(getBaseDir(context), StringDecoder.decode(""));
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(secretFile);
            return xorTransform(StreamUtils.readToString(fis));
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly((Closeable) fis);
        }
    }

    private static String xorTransform(String text) {
        if (text == null) {
            return null;
        }
        final int len = text.length();

        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; ++i) {
            sb.append((char)(text.charAt(i) ^ xorKey[i % 14]));
        }
        return sb.toString();
    }

    public static void writeSecret(Context context, String xorOfUniqSettings) {
        File secretFile = new File(getBaseDir(context), StringDecoder.decode(""));

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(new SecureFileOutputStream(secretFile),
                    Charset.defaultCharset()));
            String secret = xorTransform(xorOfUniqSettings);
            if (secret == null) {
                IoUtils.closeQuietly(bw);
                //Nothing to store, so the file is removed
                secretFile.delete();
            } else {
                bw.write(secret);
            }
        } catch (IOException e) {
        } finally {
            IoUtils.closeQuietly(bw);
        }
    }

    public static File getSecretFile(Context context) {
        return new File(getBaseDir(context), StringDecoder.decode(""));
    }

    public static String getFileName() {
        return StringDecoder.decode("");
    }
}
