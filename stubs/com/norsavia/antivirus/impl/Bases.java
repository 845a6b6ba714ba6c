/*
 * Stand-in for the antivirus SDK's virus bases: a folder of files with a "bases.info" file of
 * properties (date=yyyy-MM-dd, records=N, threats=N). The Engine stand-in needs no signatures, so the
 * bases only describe themselves.
 */
package com.norsavia.antivirus.impl;

import com.norsavia.antivirus.VirusDbInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class Bases {
    public static final String INFO = "bases.info";

    private Bases() {
    }

    /** The description of the bases in the folder, or null when it holds none that can be read. */
    public static VirusDbInfo read(File folder) {
        if (folder == null) {
            return null;
        }
        Properties info = new Properties();
        try (InputStream in = new FileInputStream(new File(folder, INFO))) {
            info.load(in);
            String[] date = info.getProperty("date", "").split("-");
            VirusDbInfo db = new VirusDbInfo();
            db.mYear = Integer.parseInt(date[0]);
            db.mMonth = Integer.parseInt(date[1]) - 1;
            db.mDay = Integer.parseInt(date[2]);
            db.mRecords = Integer.parseInt(info.getProperty("records", "0").trim());
            db.mKnownThreatsCount = Integer.parseInt(info.getProperty("threats", "0").trim());
            for (File file : folder.listFiles()) {
                db.mSize += file.length();
            }
            return db;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** True when both describe bases of the same date and size of records. */
    public static boolean same(VirusDbInfo a, VirusDbInfo b) {
        return a != null && b != null && a.mYear == b.mYear && a.mMonth == b.mMonth && a.mDay == b.mDay
                && a.mRecords == b.mRecords;
    }
}
