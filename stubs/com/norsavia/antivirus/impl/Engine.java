/*
 * Stand-in for the antivirus SDK's scan engine (native library and virus bases, which cannot be had).
 * Its verdicts are computed from the bytes scanned: a file, or an entry of an APK/ZIP file, that holds
 * the standard EICAR anti-malware test string is "EICAR-Test-File", severity High; anything else is
 * clean. It also keeps the licence gate of the SDK's features.
 */
package com.norsavia.antivirus.impl;

import com.norsavia.NorsaVia;
import com.norsavia.license.SdkLicenseViolationException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Engine {
    public static final String EICAR_NAME = "EICAR-Test-File";
    // Joined at run time, so that this class file does not hold the test string itself.
    private static final byte[] EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$"
            .concat("EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*").getBytes(StandardCharsets.US_ASCII);
    /** The kernel's pseudo file systems, which hold no stored files. */
    private static final List<String> PSEUDO_FILE_SYSTEMS = Arrays.asList("/proc", "/sys", "/dev");

    private Engine() {
    }

    /** Throws when the SDK has no valid licence; every licensed feature calls it first. */
    public static void checkLicense() throws SdkLicenseViolationException {
        if (!NorsaVia.getLicense().isValid()) {
            throw new SdkLicenseViolationException("The SDK licence is not valid", 0);
        }
    }

    /**
     * Hands each regular file under file to visit, following no symbolic link below it and leaving out the kernel's
     * pseudo file systems and the folders (and files) that excluded names. goOn is
     * asked before each entry (it may wait while a scan is paused); once it answers false the walk ends.
     */
    public static void walk(File file, Predicate<File> excluded, BooleanSupplier goOn, Consumer<File> visit) {
        if (!goOn.getAsBoolean() || excluded.test(file)) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!Files.isSymbolicLink(child.toPath()) && !PSEUDO_FILE_SYSTEMS.contains(child.getAbsolutePath())) {
                    walk(child, excluded, goOn, visit);
                }
            }
        } else if (file.isFile()) {
            visit.accept(file);
        }
    }

    /** Counts the files under file, leaving out the folders (and files) that excluded names. */
    public static int countFiles(File file, Predicate<File> excluded) {
        int[] n = {0};
        walk(file, excluded, () -> true, counted -> n[0]++);
        return n[0];
    }

    /** The name of the threat in the file, or null when it is clean. */
    public static String scan(File file) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            in.mark(4);
            byte[] magic = new byte[4];
            int n = in.read(magic);
            in.reset();
            if (n == 4 && magic[0] == 'P' && magic[1] == 'K' && magic[2] == 3 && magic[3] == 4) {
                return scanZip(in);
            }
            return holdsEicar(in) ? EICAR_NAME : null;
        }
    }

    private static String scanZip(InputStream in) throws IOException {
        // Entry names are not read: ISO-8859-1 takes any bytes, where UTF-8 throws on some.
        ZipInputStream zip = new ZipInputStream(in, StandardCharsets.ISO_8859_1);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            if (!entry.isDirectory() && holdsEicar(zip)) {
                return EICAR_NAME;
            }
        }
        return null;
    }

    /** Searches the stream with a window that keeps the last bytes of each block. */
    static boolean holdsEicar(InputStream in) throws IOException {
        byte[] buf = new byte[8192 + EICAR.length];
        int kept = 0;
        for (int n; (n = in.read(buf, kept, buf.length - kept)) > 0; ) {
            int len = kept + n;
            for (int i = 0; i + EICAR.length <= len; i++) {
                if (matchesAt(buf, i)) {
                    return true;
                }
            }
            kept = Math.min(len, EICAR.length - 1);
            System.arraycopy(buf, len - kept, buf, 0, kept);
        }
        return false;
    }

    private static boolean matchesAt(byte[] buf, int at) {
        for (int j = 0; j < EICAR.length; j++) {
            if (buf[at + j] != EICAR[j]) {
                return false;
            }
        }
        return true;
    }
}
