/*
 * Stand-in for the antivirus SDK's target of a multithreaded scan
 * (com.norsavia.antivirus.multithread.ScanTarget): a folder, folders left out, and applications.
 */
package com.norsavia.antivirus.multithread;

import android.content.pm.ApplicationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanTarget {
    private File folder;
    private List<String> foldersToExclude = new ArrayList<>();
    private List<ApplicationInfo> applications = new ArrayList<>();

    public File getFolder() {
        return folder;
    }

    public void setFolder(File folder) {
        this.folder = folder;
    }

    public List<String> getFoldersToExclude() {
        return foldersToExclude;
    }

    public void setFoldersToExclude(List<String> foldersToExclude) {
        this.foldersToExclude = foldersToExclude;
    }

    public List<ApplicationInfo> getApplications() {
        return applications;
    }

    public void setApplications(List<ApplicationInfo> applications) {
        this.applications = applications;
    }
}
