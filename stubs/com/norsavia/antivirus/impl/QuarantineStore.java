/*
 * Stand-in for the antivirus SDK's quarantine storage: encrypted copies of threat files in the quarantine
 * folder given to initAntivirus (so that no scan finds them again), and an index file there with one
 * tab-separated line per entry (stored name, file name, original path, threat name, date).
 */
package com.norsavia.antivirus.impl;

import com.norsavia.antivirus.QuarantineException;
import com.norsavia.antivirus.QuarantineItemInfo;
import com.norsavia.antivirus.ThreatInfo;

import com.dorrarex.components.io.FileUtils2;
import com.norsavia.securestorage.file.CryptoFileOutputStream;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class QuarantineStore {
    private static final String INDEX = "quarantine.idx";
    private final File folder;

    QuarantineStore(File folder) {
        this.folder = folder;
    }

    synchronized void add(ThreatInfo threat) throws QuarantineException {
        File file = new File(threat.getFileFullPath());
        if (!file.isFile()) {
            throw new QuarantineException("No such file: " + file);
        }
        List<QuarantineItemInfo> items = read();
        File copy = null;
        try {
            copy = File.createTempFile("item", null, folder);
            FileUtils2.writeBytes(Files.readAllBytes(file.toPath()), new CryptoFileOutputStream(copy, copy.getName()));
            QuarantineItemInfo item = new QuarantineItemInfo();
            item.mQuarantineName = copy.getName();
            item.mFileName = file.getName();
            item.mFilePath = file.getAbsolutePath();
            item.mVirusName = threat.getVirusName();
            item.mCatchDateStr = DateFormat.getDateTimeInstance().format(new Date());
            items.add(item);
            write(items);
        } catch (IOException | QuarantineException e) {
            if (copy != null) {
                copy.delete();
            }
            throw new QuarantineException("Cannot quarantine " + file, e);
        }
    }

    synchronized List<QuarantineItemInfo> read() throws QuarantineException {
        List<QuarantineItemInfo> items = new ArrayList<>();
        File index = new File(folder, INDEX);
        if (!index.exists()) {
            return items;
        }
        try {
            for (String line : FileUtils2.readFileToString(index.getPath()).split("\n")) {
                String[] f = line.split("\t", -1);
                if (f.length == 5) {
                    QuarantineItemInfo item = new QuarantineItemInfo();
                    item.mQuarantineName = f[0];
                    item.mFileName = f[1];
                    item.mFilePath = f[2];
                    item.mVirusName = f[3];
                    item.mCatchDateStr = f[4];
                    items.add(item);
                }
            }
        } catch (IOException e) {
            throw new QuarantineException("Cannot read the quarantine index", e);
        }
        return items;
    }

    synchronized void remove(String quarantineName) throws QuarantineException {
        List<QuarantineItemInfo> items = read();
        boolean found = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).mQuarantineName.equals(quarantineName)) {
                items.remove(i);
                found = true;
            }
        }
        if (!found) {
            throw new QuarantineException("Not in quarantine: " + quarantineName);
        }
        new File(folder, quarantineName).delete();
        write(items);
    }

    private void write(List<QuarantineItemInfo> items) throws QuarantineException {
        StringBuilder text = new StringBuilder();
        for (QuarantineItemInfo item : items) {
            text.append(item.mQuarantineName).append('\t').append(item.mFileName).append('\t')
                    .append(item.mFilePath).append('\t').append(item.mVirusName).append('\t')
                    .append(item.mCatchDateStr).append('\n');
        }
        try {
            FileUtils2.writeStringToFile(text.toString(), new File(folder, INDEX));
        } catch (IOException e) {
            throw new QuarantineException("Cannot write the quarantine index", e);
        }
    }
}
