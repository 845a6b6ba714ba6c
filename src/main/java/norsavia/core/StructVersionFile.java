package norsavia.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The versions of the structure sets stored in the SDK folder's "r" folder, one "name=version"
 * line each in r/struct.versions.
 */
public final class StructVersionFile {
    final Properties versions = new Properties();

    public StructVersionFile(String root) {
        File file = new File(new File(root, "r"), "struct.versions");
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                versions.load(in);
            } catch (IOException ignored) {
                // an unreadable file names no versions
            }
        }
    }
}
