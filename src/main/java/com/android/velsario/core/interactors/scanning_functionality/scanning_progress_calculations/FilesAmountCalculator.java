/*
 * Counts files ahead of a scan. The SDK-based method sums the wrapper's counts, through
 * ScanningProcessor.getFilesAmount, for external storage, /system/ and /acct/, and adds the plain
 * files directly in the storage root found by getFilesAmountInRootDir. Without init on the
 * processor its wrapper is null, the call throws and the method returns -1.
 */
package com.android.velsario.core.interactors.scanning_functionality.scanning_progress_calculations;

import android.os.Environment;

import com.android.velsario.core.interactors.scanning_functionality.ScanningProcessor;
import com.android.velsario.core.tmp_utils.LogProcessor;

import java.io.File;

public class FilesAmountCalculator {

    /**
     * return amount of all files in directory, not in subfolders
     *
     * @param obtainedPath directory, that needed for analyze
     *
     */
    public int getFilesAmountInRootDir(String obtainedPath){
        int count = 0;

        try {

            File f = new File(obtainedPath);
            // A missing path, a failed listing and any exception all give 0, so 0 does not tell an
            // empty folder from an error.
            if(!f.exists())
                return 0;

            File[] files = f.listFiles();

            if(files == null)
                return 0;

            for(int i = 0 ; i < files.length ; i++){
                File file = files[i];
                if(!file.isDirectory() && !isLink(file)){
                    count += 1;
                }
            }



        } catch (Exception e){
            LogProcessor.log("Exc occurred during files amount detection");
            return 0;
        }
        return count;
    }

    /**
     * return amount of files in external storage, /system/ and /acct/ counted by the SDK,
     * plus the files directly in the external storage root
     *
     * @param processor represents ScanningProcessor to operate with its methods
     *
     */
    @SuppressWarnings("UnusedAssignment")
    public int analyzeFilesAmountWithUsingOfKasperskySdkTool(ScanningProcessor processor){
        int fTotal = 0;
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();

            int inStorage = processor.getFilesAmount(path);

            int system =  processor.getFilesAmount("/system/");

            LogProcessor.log("system: " + system,false);

            int acct = processor.getFilesAmount("/acct/");

            LogProcessor.log("acct: " + acct,false);


            int numInRoot = getFilesAmountInRootDir(path);

            LogProcessor.log("numInRoot: " + numInRoot,false);

            // Example: 500 in storage, 300 in /system/, 20 in /acct/ and 4 in the root give 824.
            fTotal = inStorage + system  + acct + numInRoot;

            LogProcessor.log("fTotal: " + fTotal,false);
        } catch (Exception e){
            LogProcessor.log("Exc during folder analysis: " + e.getMessage());
            // -1 marks failure, apart from a real count of 0.
            fTotal = -1;
        }

        return fTotal;
    }

    /**
     * The parent is resolved first, so only a link in the last path element makes canonical and
     * absolute paths differ; links higher up are not reported. Exceptions give false, so the file
     * is counted.
     */
    private boolean isLink(File file)
    {        try {
            if (file.getParent() != null) {
                File canon;
                File parentFile = file.getParentFile();
                canon = parentFile.getCanonicalFile();
                file = new File(canon, file.getName());
            }
            return !file.getCanonicalFile().equals(file.getAbsoluteFile());
        }catch (Exception e){
           return false;
        }

    }
}
