/*
 * Estimates a weighted item total for scan progress. getFilesNumber walks the tree from a start
 * path, counting readable entries and adding one more, plus one to archivesNumber, for each entry
 * whose extension is listed; processAnalyzingOfDeviceBeforeTotalScanning then adds installed
 * packages from PackageHelper and weights packages and archives by COEFFICIENT_FOR_PACKAGES.
 * archivesNumber is reset only at the end of an analysis, so a direct getFilesNumber call leaves
 * its archives to be counted by the next analysis.
 */
package com.android.velsario.core.interactors.scanning_functionality.scanning_progress_calculations;

import android.content.Context;
import android.os.Environment;

import com.android.velsario.core.tmp_utils.LogProcessor;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Special class that can calculate amount of items during scanning in different modes
 *
 */

public class DeviceScanSizeAnalyzer {
    private int totalItemsValue;
    private int totalPackagesNumber;
    private Context context;
    private List<String> extensions;
    private String[] systemFolders;
    private int archivesNumber;

    public static final int COEFFICIENT_FOR_PACKAGES = 80;

    public DeviceScanSizeAnalyzer(Context context) {
        this.context = context;
        // Matched exactly against getFileExtension's result, so case counts: "ZIP" is not found.
        extensions = Arrays.asList("apk", "zip", "rar", "pdf", "tar.gz", "obb", "jar", "epub","tar");
        systemFolders = new String[]{"/sys", "/dev", "/proc"};
        archivesNumber = 0;
    }

    public int getTotalItemsValue() {
        return totalItemsValue;
    }

    public int getTotalItemsValueForDeviceScanning(){
        processAnalyzingOfDeviceBeforeTotalScanning("/");
        return getTotalItemsValue();
    }

    public int getTotalItemsValueForDownloadsFolderScanning(){
        processAnalyzingOfDeviceBeforeTotalScanning(Environment.getExternalStorageDirectory() + "/Download/");
        return getTotalItemsValue();
    }



    /**
     * Counts files from the given path and weights installed packages and archives
     * by COEFFICIENT_FOR_PACKAGES to get the total items value. Returns the files count.
     *
     */
    public int processAnalyzingOfDeviceBeforeTotalScanning(String startFrom) {
        // The walk must run first because it fills archivesNumber, which is read just below.
        int allFilesNum = getFilesNumber(startFrom) ;
        int packageNumber = (int) PackageHelper.getPackagesNumber(context);

        LogProcessor.log("files count : " + allFilesNum);
        LogProcessor.log("archives in system : " + archivesNumber);
        LogProcessor.log("packages number : " + PackageHelper.getPackagesNumber(context));
        totalPackagesNumber = packageNumber + archivesNumber;

        //if apks had not been found
        if(totalPackagesNumber == 0){
            totalItemsValue  = allFilesNum - archivesNumber + COEFFICIENT_FOR_PACKAGES;
        } else {
            // Example: 10 plain files and 2 zips give allFilesNum 14, since each archive counts
            // twice; with 50 packages the total is 14 - 2 + 52 * 80 = 4172.
            totalItemsValue = allFilesNum - archivesNumber + (totalPackagesNumber * COEFFICIENT_FOR_PACKAGES);
        }

        archivesNumber = 0;

        // The raw file count is returned; the weighted total is read through getTotalItemsValue.
        return allFilesNum;
    }



    public int getFilesNumber(String path)
    {
        int count = 0;
        File file = new File(path);
        // The filter tests dir, the folder being listed, not each name, so listing any folder at
        // or under /sys, /dev or /proc yields nothing.
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                for (String systemFolder: systemFolders) {
                    int k = systemFolder.length();

                    // The folder itself or a path below it, so "/system" is not taken for "/sys".
                    String location = dir.getAbsolutePath();
                    if(location.length() >= k && (location + "/").startsWith(systemFolder + "/"))
                        return false;
                 }

                 return true;
            }
        });
        if (files != null)
            for (int i = 0; i < files.length; ++i)
            {
                File entry = files[i];
                if (entry.isDirectory())
                {
                    // Linked folders are skipped so a link back into the tree is not walked again.
                    if(isLink(entry))
                        continue;
                    if(entry.canRead()) {
                        String fileExt = getFileExtension(entry.getAbsolutePath());
                        // A folder whose name ends in a listed extension counts once here, and its
                        // content is still walked.
                        if(extensions.contains(fileExt)){
                            count++;
                            archivesNumber++;
                        }

                        count += getFilesNumber(entry.getAbsolutePath());
                    }
                }
                else if (entry.canRead())
                {
                    String fileExt = getFileExtension(entry.getAbsolutePath());
                    if(extensions.contains(fileExt)){
                        count++;
                        archivesNumber++;
                    }
                    // Every readable file counts once, so a listed archive counts twice in all.
                    count++;
                }
            }
        return count;
    }


    /**
     * Returns the text after the last dot when that dot comes after the last '/' or '\\',
     * otherwise empty, and "tar.gz" for a name ending so. Example: "/a/b.zip" gives "zip" and
     * "/a.b/c" gives "".
     */
    private String getFileExtension(String fullPath) {
        String fileName = "";
        String pathSeperator = "/";
        final int lastPathSeperatorPosition = fullPath.lastIndexOf(pathSeperator);
        final int lastWinPathSeperatorPosition = fullPath.lastIndexOf('\\');
        final int lastExtensionPointPosition = fullPath.lastIndexOf('.');

        if (lastExtensionPointPosition > Math.max(lastPathSeperatorPosition, lastWinPathSeperatorPosition)) {
            fileName = fullPath.substring(lastExtensionPointPosition + 1);
        }
        if (fileName.equals("gz") && fullPath.endsWith(".tar.gz")) {
            fileName = "tar.gz";
        }
        return fileName;
    }

    /**
     * Regular files never count as links; a folder does when its absolute and canonical paths
     * differ, which also happens when any parent is a link. An IOException gives false, so the
     * folder is walked.
     */
    public static boolean isLink(File file)
    {
        try {
            if (file.isFile()) return false;
            return !file.getAbsolutePath().equals(file.getCanonicalPath());
        } catch (IOException ioe) {
            return false;
        }
    }
}
