// Stand-in for the SDK's file format recognizer (not in this code base): an APK is a zip archive holding
// AndroidManifest.xml.
package com.norsavia.shared;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class FileFormatRecognizer {
    private FileFormatRecognizer() {
    }

    public static boolean isApk(String path) {
        try (ZipFile zip = new ZipFile(path)) {
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            return false;
        }
    }
}
