/*
 * Stand-in for the antivirus SDK's file format recognizer (com.norsavia.shared.FileFormatRecognizer).
 */
package com.norsavia.shared;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class FileFormatRecognizer {
    private FileFormatRecognizer() {
    }

    /** True for a ZIP file that holds an AndroidManifest.xml. */
    public static boolean isApk(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            return false;
        }
    }
}
