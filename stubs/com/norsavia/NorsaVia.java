/*
 * Stand-in for the antivirus SDK's entry point (com.norsavia.NorsaVia): initialisation, the SDK
 * licence and the device identifiers. The licence is the SDK's own LicenseImpl, set up at each
 * initSafe from the licence's stored state; its requests go to the licence server stand-in, which
 * refuses every activation. The start sets up the SDK's financial categorizer on the data file of the native
 * stand-in, stubs/native/finance-categories.txt.
 */
package com.norsavia;

import android.content.Context;

import com.dorrarex.components.financialcategorizer.FinancialCategorizer;
import com.dorrarex.components.io.FileUtils2;
import com.norsavia.impl.NorsaViaImpl;
import com.norsavia.license.LicenseRegistry;
import com.norsavia.license.SdkLicense;
import com.norsavia.license.SdkLicenseException;
import com.norsavia.shared.iface.ServiceStateStorage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import norsavia.core.CleanupStateHolder;
import norsavia.internal.CategorizerDatabase;

public final class NorsaVia {
    private static final String INSTALLATION_ID = "installation.id";
    private static volatile File folder;
    private static boolean nativeLoaded;

    private NorsaVia() {
    }

    /**
     * Sets up the SDK in its folder: loads its native library and starts the SDK core (NorsaViaImpl) on the app's
     * bases resource (res/raw/bases), which sets up the licence too; then the financial categorizer on its data file.
     */
    public static void initSafe(Context context, File sdkFolder, ServiceStateStorage storage, String nativeLibsDir)
            throws SdkLicenseException, IOException {
        if (!sdkFolder.isDirectory() && !sdkFolder.mkdirs()) {
            throw new IOException("Cannot create the SDK folder " + sdkFolder);
        }
        NorsaVia.folder = sdkFolder;
        loadNativeLibrary(nativeLibsDir);
        new NorsaViaImpl().init(context.getApplicationContext(), sdkFolder, storage,
                context.getResources().getIdentifier("bases", "raw", context.getPackageName()), null);
        FinancialCategorizer.initialize(new FinanceCategoriesFile());
    }

    /**
     * The financial categorizer's database: the plain text file that its native facade reads itself, so there is no
     * native store, no other copy to recover from and no state of a load to keep.
     */
    private static final class FinanceCategoriesFile implements CategorizerDatabase {
        @Override
        public File getDataFile() {
            return new File("stubs/native/finance-categories.txt");
        }

        @Override
        public long getNativeHandle() {
            return 0;
        }

        @Override
        public boolean isOriginalTextOnly() {
            return true;
        }

        @Override
        public void setValid(boolean valid) {
        }

        @Override
        public void onLoaded() {
        }

        @Override
        public void recover() {
        }
    }

    /**
     * Loads the SDK's native library (stubs/native) once: from the app's native library folder, else from the
     * file named by the system property norsavia.native.library. A library file binds to one class loader, so
     * another one (a second Robolectric sandbox) loads a copy.
     */
    private static synchronized void loadNativeLibrary(String nativeLibsDir) throws IOException {
        if (nativeLoaded) {
            return;
        }
        File library = nativeLibsDir == null ? null : new File(nativeLibsDir, "libnorsavia.so");
        if (library == null || !library.isFile()) {
            library = new File(System.getProperty("norsavia.native.library", "libnorsavia.so"));
        }
        try {
            System.load(library.getAbsolutePath());
        } catch (UnsatisfiedLinkError e) {
            File copy = File.createTempFile("norsavia", ".so");
            copy.deleteOnExit();
            Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(copy.getAbsolutePath());
        }
        nativeLoaded = true;
    }

    /** The SDK licence; before initSafe there is none (IllegalStateException). */
    public static SdkLicense getLicense() {
        return LicenseRegistry.getLicense();
    }

    /** The folder of the SDK and its bases, null before initSafe. */
    public static File getBasesFolder() {
        return folder;
    }

    /** The SHA-256 of the hardware id that the SDK's start stored (its licence's device key); null before initSafe. */
    public static String getHashOfHardwareId() {
        if (folder == null) {
            return null;
        }
        String id = CleanupStateHolder.getState().getHardwareId();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(String.valueOf(id).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A random id made at the first call after initSafe and kept in the SDK folder. */
    public static synchronized String getInstallationId() {
        if (folder == null) {
            return null;
        }
        File file = new File(folder, INSTALLATION_ID);
        try {
            if (!file.isFile()) {
                FileUtils2.writeStringToFile(UUID.randomUUID().toString(), file);
            }
            return FileUtils2.readFileToString(file.getPath()).trim();
        } catch (IOException e) {
            return null;
        }
    }
}
