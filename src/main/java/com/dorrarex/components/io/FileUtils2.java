/*
 * Stateless static helpers for moving data between files, streams, Android raw resources and
 * assets, and for deleting, copying and closing them. Every string reader ends in
 * readStreamToString, and the file writers end in writeString or writeBytes; each of these closes
 * the stream it is given, so callers hand over ownership of that stream. Text is decoded and
 * encoded with the platform default charset in both directions.
 */
package com.dorrarex.components.io;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Locale;

public final class FileUtils2 {
    /**
     * Private so the class is used only through its static methods.
     */
    private FileUtils2() {
    }

    /**
     * Returns false for null or for an existing non-directory, and true when nothing exists.
     * Otherwise it deletes depth-first and stops at the first failure, which returns false and
     * leaves the tree partly deleted.
     */
    public static boolean deleteRecursively(@Nullable File dir) {
        if (dir == null)
            return false;
        if (!dir.exists())
            return true;
        if (!dir.isDirectory())
            return false;
        // A null listing, which File.list gives on an I/O error, skips the children and goes
        // straight to deleting the directory itself.
        String[] children = dir.list();
        if (children != null) {
            for (String child : children) {
                File file = new File(dir, child);
                if (file.isDirectory()) {
                    // Subdirectories are emptied first because File.delete does not remove a
                    // non-empty directory.
                    if (!deleteRecursively(file)) {
                        return false;
                    }
                } else {
                    if (!file.delete()) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * Goes through File so only the last path segment counts: "a.b/readme" has no extension.
     */
    public static String getExtension(@NonNull String filename) {
        return getExtension(new File(filename));
    }

    @NonNull
    public static String readRawResource(@NonNull Context context, @RawRes int resId)
            throws Resources.NotFoundException, IOException {
        InputStream stream = context.getResources().openRawResource(resId);
        return readStreamToString(stream);
    }

    public static void writeStringToPath(@NonNull String text, @NonNull String path) throws IOException {
        File file = new File(path);
        writeStringToFile(text, file);
    }

    /**
     * Deleting first and then opening in append mode starts from an empty file; writeBytes flushes
     * and closes the stream.
     */
    public static void writeBytesToFile(@NonNull byte[] buff, @NonNull File file) throws IOException {
        if (file.exists()) {
            file.delete();
        }
        OutputStream stream = new FileOutputStream(file, true);
        writeBytes(buff, stream);
    }

    /**
     * Returns true for null or a clean close, and false when close throws anything, so callers
     * need no try block.
     */
    public static boolean closeCursor(@Nullable Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    public static String getExtension(@NonNull File file) {
        String name = file.getName();
        // The last dot wins: "archive.tar.GZ" gives "gz", "notes." gives nothing after the dot,
        // and ".profile" gives "profile".
        int index = name.lastIndexOf('.');
        if (index == -1) {
            return "";
        }
        return name.substring(index + 1).toLowerCase(Locale.getDefault());
    }

    @NonNull
    public static String readFileToString(@NonNull String filename) throws IOException {
        InputStream stream = new FileInputStream(filename);
        return readStreamToString(stream);
    }

    /**
     * Calculates and makes nice output of proper file size.
     */
    @NonNull
    public static String formatFileSize(long size) {
        // Sizes below 1024 come back as the bare number with no unit, e.g. 512 gives "512".
        if (size < 1024) {
            return String.valueOf(size);
        }
        // The floor of the base-1024 logarithm picks the unit group: for 1536, log(1536)/log(1024)
        // ≈ 1.06, which truncates to 1.
        int digitGroups = (int) (Math.log(size) / Math.log(1024));
        char unit = "".charAt(digitGroups - 1);
        // The shown value divides by 1024 raised to that group, e.g. 1536 / 1024 = 1.5.
        return String.format(Locale.ENGLISH, "", (double) size / Math.pow(1024, digitGroups), unit);
    }

    /**
     * Reads 8 KB chunks until read returns -1, so the whole content is held in memory at once. The
     * stream is closed on success and again quietly in finally, so it is also released when read
     * throws.
     */
    @NonNull
    public static String readStreamToString(@NonNull InputStream stream) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int length;
            while ((length = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, length);
            }
            stream.close();
            return new String(buffer.toByteArray(), Charset.defaultCharset());
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Uses the same delete-then-append pattern as writeBytesToFile; writeString closes the stream.
     */
    public static void writeStringToFile(@NonNull String text, @NonNull File file)
            throws IOException {
        if (file.exists()) {
            file.delete();
        }
        OutputStream stream = new FileOutputStream(file, true);
        writeString(text, stream);
    }

    public static void writeString(@NonNull String text, @NonNull OutputStream stream) throws IOException {
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(stream, Charset.defaultCharset()));
            bw.write(text);
            bw.flush();
        } finally {
            // Closes the writer when it was built, which also closes the wrapped stream. If the
            // writer constructor threw, the bare stream is closed instead, so the stream is
            // released either way.
            closeQuietly(bw == null ? stream : bw);
        }
    }

    /**
     * Names resolve against directory. Missing files are skipped, failed deletes are ignored, and
     * a null array does nothing.
     */
    public static void deleteFiles(@NonNull String directory, @Nullable String[] fileNames) {
        if (fileNames == null) {
            return;
        }
        for (String fileName : fileNames) {
            File file = new File(directory, fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Closes the stream even when write fails, so the caller cannot reuse it afterwards.
     */
    public static void writeBytes(@NonNull byte[] buff, @NonNull OutputStream stream) throws IOException {
        try {
            stream.write(buff);
            stream.flush();
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Copies in 8 KB chunks and truncates any existing outputFile. The result is always true,
     * because failures come out as IOException instead. Both streams are closed in finally, even
     * when open failed and one of them is still null.
     */
    public static boolean copyAsset(@NonNull Context context, @NonNull String assetName, @NonNull File outputFile) throws IOException {
        InputStream is = null;
        FileOutputStream os = null;
        byte[] buffer = new byte[8192];
        int length;
        try {
            is = context.getAssets().open(assetName);
            os = new FileOutputStream(outputFile);
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
        return true;
    }

    /**
     * Returns false only when close throws an IOException; null counts as closed.
     */
    public static boolean closeQuietly(@Nullable Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same contract as the Closeable overload, applied to server sockets.
     */
    public static boolean closeQuietly(@Nullable ServerSocket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    public static String readAsset(@NonNull Context context, @NonNull String assetName) throws IOException {
        InputStream stream = context.getAssets().open(assetName);
        return readStreamToString(stream);
    }

    /**
     * Transfers from position 0 through the source's current size into the truncated destination.
     * Each channel is closed before its stream.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(destFile);
            in = fis.getChannel();
            out = fos.getChannel();
            in.transferTo(0, in.size(), out);
        } finally {
            closeQuietly(in);
            closeQuietly(fis);
            closeQuietly(out);
            closeQuietly(fos);
        }
    }
}
