/*
 * Reports whether a path's extension is exactly crdownload; null, other extensions and other
 * casing such as CRDOWNLOAD give false.
 */
package com.android.velsario.core.threats_processing;

import org.apache.commons.io.FilenameUtils;

public class CrdownloadDetector {

    public static boolean isCrFile(String path) {
        if (path == null) {
            return false;
        }
        String extension = FilenameUtils.getExtension(path);
        if (extension == null || !extension.equals("crdownload")) {
            return false;
        }
        return true;
    }
}
