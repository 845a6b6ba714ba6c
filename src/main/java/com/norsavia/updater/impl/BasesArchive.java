/*
 * Unpacks a bases archive stored as a raw Android resource into a destination folder through one
 * native call, wrapped by a fixed list of unpack stages. unpackBases first passes the unpack type
 * through each stage's beforeUnpack, makes sure the folder exists and maps the device ABI to an
 * index. When upgrading from a different previous version, it also collects recorded file sizes
 * and a list of files to keep. The native call's result strings become the shared
 * PreparedBases.instance, after an upgrade the index file is deleted, and then each stage's
 * afterUnpack runs in the same order.
 */
package com.norsavia.updater.impl;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import com.dorrarex.components.io.IoUtils;
import com.norsavia.shared.Architecture.ArchAbi;
import com.norsavia.shared.BasesIndexFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import norsavia.core.ArchitectureDetector;
import norsavia.core.BasesNativeInitializer;
import norsavia.core.CustomFileNames;
import norsavia.core.FinalUnpackStage;
import norsavia.core.InitialUnpackStage;
import norsavia.core.PreparedBases;
import norsavia.core.UnpackStage;

public final class BasesArchive {
    /**
     * Built once in the static block as InitialUnpackStage then FinalUnpackStage; both loops in
     * unpackBases walk it front to back, so beforeUnpack and afterUnpack calls share one order.
     */
    private static final List<UnpackStage> stages;

    static {
        BasesArchive.class.getSimpleName();
        new BasesNativeInitializer();
        List<UnpackStage> list = new ArrayList<>();
        list.add(new InitialUnpackStage());
        list.add(new FinalUnpackStage());
        stages = list;
    }

    private BasesArchive() {
    }

    /**
     * Implemented in native code; it gets the resource's descriptor together with its start offset
     * and length, since a raw resource descriptor can point into a larger file, and returns the
     * strings kept in PreparedBases.instance.
     */
    native static String[] prepareBasesNative(int fd, long startOffset, long length, String destinationPath, int unpackType, int archIndex, String prevVersion, String newVersion, String[] dbHeaderFiles, int[] dbHeaderFileSizes, String[] customFiles) throws IOException;

    public static void unpackBases(Context context, int resourceId, File destinationFolder, UnpackEntriesType unpackType, String prevVersion, boolean isDataFile) throws IOException {
        Iterator<UnpackStage> iterator = BasesArchive.stages.iterator();
        // Each stage receives the type returned by the stage before it, so the value left after
        // the loop, not the caller's argument, is the ordinal sent to the native call.
        UnpackEntriesType updUnpackType = unpackType;
        while(iterator.hasNext()) {
            updUnpackType = iterator.next().beforeUnpack(destinationFolder, updUnpackType, isDataFile);
        }

        boolean reloadDb = false;
        // A missing path or a path that is a plain file both lead to mkdirs; for an existing plain
        // file mkdirs returns false, so that case ends in the IOException.
        if(!destinationFolder.exists() || !destinationFolder.isDirectory()) {
            if(!destinationFolder.mkdirs()) {
                throw new IOException("Failed to create destination folder: " + destinationFolder.getAbsolutePath());
            }
        }

        int archIndex;
        ArchAbi arch = ArchitectureDetector.getArchAbi();
        // Arm and Armv7 share index 0, Arm64 is 1, X86 is 2 and X64 is 3; any other ABI throws
        // before the resource is opened.
        switch(arch) {
            case Arm: 
            case Armv7: {
                archIndex = 0;
                break;
            }
            case Arm64: {
                archIndex = 1;
                break;
            }
            case X86: {
                archIndex = 2;
                break;
            }
            case X64: {
                archIndex = 3;
                break;
            }
            default: {
                throw new IllegalStateException("Unsupported architecture: " + arch);
            }
        }

        String[] dbHeaderFiles = null;
        int[] dbHeaderFileSizes = null;
        String[] customFiles = null;
        // Previous bases of another version: pass their file sizes and the files to keep to the native side
        if(!TextUtils.isEmpty(prevVersion) && !"5.7.0.263".equals(prevVersion)) {
            HashMap<String, Long> curDbHeader = new BasesIndexFile(destinationFolder).readFileSizes();
            int hdrSize = curDbHeader.size();
            // With an empty size map, dbHeaderFiles and dbHeaderFileSizes stay null while
            // customFiles is still filled in and reloadDb still set.
            if(hdrSize > 0) {
                dbHeaderFiles = new String[hdrSize];
                dbHeaderFileSizes = new int[hdrSize];
                int i = 0;
                for(Map.Entry<String, Long> item: curDbHeader.entrySet()) {
                    dbHeaderFiles[i] = item.getKey();
                    dbHeaderFileSizes[i] = item.getValue().intValue();
                    ++i;
                }
            }

            customFiles = new String[]{"customization_config.xml", "customization_config_signature",
                    "accessibilitySettings.json", CustomFileNames.primaryFile, CustomFileNames.secondaryFile,
                    CustomFileNames.auxiliaryFile, "certificate.crt", "httpsca.jks"};
            reloadDb = true;
        }

        // Opened only after the folder and ABI checks pass, and closed in the finally block even
        // when the native call throws.
        AssetFileDescriptor afd = context.getResources().openRawResourceFd(resourceId);
        try {
            String[] resultDbQueries = BasesArchive.prepareBasesNative(afd.getParcelFileDescriptor().getFd(), afd.getStartOffset(), afd.getLength(), destinationFolder.getAbsolutePath(), updUnpackType.ordinal(), archIndex, prevVersion, "5.7.0.263", dbHeaderFiles, dbHeaderFileSizes, customFiles);
            // Replaced only when the native call returns; if it throws, the previous shared
            // instance stays in place and no stage's afterUnpack runs.
            PreparedBases.instance = new PreparedBases(resultDbQueries);
        }
        finally {
            IoUtils.closeQuietly(afd);
        }

        if(reloadDb) {
            // The result of delete is ignored, so a file that cannot be removed does not stop the
            // unpack.
            new File(destinationFolder, "bases_index_file.dat").delete();
        }

        for(UnpackStage stage: BasesArchive.stages) {
            stage.afterUnpack();
        }
    }
}
