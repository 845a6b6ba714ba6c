/*
 * Turns the antivirus quarantine into display entries, filtered to either plain files or installed
 * applications. getInfectedObjects reads the item count, fetches the items, classifies each one
 * with isApplication, and builds a localized multi-line text for it. App entries also carry the
 * path, name, threat name, and a package name derived from the path by extractPackage. Entries
 * pile up in one list created by the constructor, so a second call on the same instance returns
 * the entries of both calls. A quarantine error gives null instead of a list.
 */
package com.android.velsario.core.interactors.quarantine;

import android.content.Context;

import app.android.com.secucloudkav.R;
import com.android.velsario.core.tmp_utils.LogProcessor;
import com.android.velsario.core_public_utils.containers.InfectedFileInfo;
import com.norsavia.antivirus.Antivirus;
import com.norsavia.antivirus.QuarantineException;
import com.norsavia.antivirus.QuarantineItemInfo;

import java.util.ArrayList;
import java.util.List;

public class DataMapper {

    private final Antivirus mAntivirusComponent;
    /**
     * Shared by every call and never cleared.
     */
    private List<InfectedFileInfo> data;
    private Context context;
    public DataMapper(Antivirus antivirusComponent, Context context) {
        this.mAntivirusComponent = antivirusComponent;
        this.context = context;
        data = new ArrayList<>();
    }

    public List<InfectedFileInfo> getInfectedObjects(boolean isFileList){

        int quarantineObjectCount;
        try {
            // The count is narrowed to int; zero or less skips the loop and returns the empty
            // list.
            quarantineObjectCount = (int) mAntivirusComponent.getQuarantineObjectsCount();
            if (quarantineObjectCount > 0) {

                    for (int i = 0; i < quarantineObjectCount; i++) {
                        // The whole range is fetched again on each pass and element i is taken, so
                        // the returned list must hold at least count items.
                        List<QuarantineItemInfo> quarantineItems = mAntivirusComponent.getQuarantineItems(0, quarantineObjectCount - 1);
                        QuarantineItemInfo itemInfo = quarantineItems.get(i);

                        boolean isApp = isApplication(itemInfo);
                        //Skip applications while generating file list
                        if (isFileList && isApp){
                            continue;
                        }
                        //Skip files while generating app list
                        if (!isFileList && !isApp){
                            continue;
                        }

                        // With name "a.apk", path "/data/app/x" and threat "T", this reads "<name
                        // label>: a.apk; \n<path label>: /data/app/x; T; \n<date label>: <date>".
                        String viewModel =
                                context.getString(R.string.txt_tv_quarantine_file_name) + ": "
                                  + itemInfo.mFileName + "; \n" +
                                  context.getString(R.string.txt_tv_quarantine_path) +  ": "
                                  + itemInfo.mFilePath + "; " +
                                itemInfo.mVirusName + "; \n" +
                                context.getString(R.string.txt_tv_quarantine_date) + ": "
                                + itemInfo.mCatchDateStr;

                        // File entries carry only the text; app entries also get the fields that
                        // QuarantineInteractor copies into CoreThreatInfo.
                        if (isFileList){
                            InfectedFileInfo fileInfo = new InfectedFileInfo(viewModel);
                            data.add(fileInfo);
                        } else {
                            InfectedFileInfo fileInfo = new InfectedFileInfo(viewModel);
                            fileInfo.setApplication(true);
                            fileInfo.setFileFullPath(itemInfo.mFilePath);
                            fileInfo.setObjectName(itemInfo.mFileName);
                            fileInfo.setVirusName(itemInfo.mVirusName);

                            String packageName = extractPackage(itemInfo);
                            fileInfo.setPackageName(packageName);

                            data.add(fileInfo);
                        }
                    }
            }
        } catch (QuarantineException e) {
            LogProcessor.log("Quarantine objects counting failed!");
            // The caller reports null as a failure, not as an empty quarantine.
            return null;
        }

        return data;
    }

    /**
     * Worked example: "/data/app/com.example.app-1/base.apk" loses "/base.apk", leaving the folder
     * "com.example.app-1", which is cut at its first '-' to give "com.example.app". A null path
     * gives an empty string.
     */
    private String extractPackage(QuarantineItemInfo itemInfo){
        String fileFullPath = itemInfo.mFilePath;
       if (fileFullPath == null)
           return "";
        // Since Android 5 an app is .../<package>-<suffix>/base.apk: its folder names the package.
        if (fileFullPath.endsWith("/base.apk"))
            fileFullPath = fileFullPath.substring(0, fileFullPath.lastIndexOf('/'));

        // With no slash, lastSlash is -1, so the search starts at 0 and the name is taken from the
        // start of the path.
        int lastSlash = fileFullPath.lastIndexOf('/');
        int firstMinus = fileFullPath.indexOf('-', lastSlash);
        // A folder without a suffix is the package name whole.
        if (firstMinus < 0)
            firstMinus = fileFullPath.length();

        return fileFullPath.substring(lastSlash + 1, firstMinus);
    }

    /**
     * Returns fixed sample data: the same entry object is added four times, so all four slots
     * point to one instance.
     */
    public static List<InfectedFileInfo> getTestFiles(){

        InfectedFileInfo vm = new InfectedFileInfo("File name: eicar.com.txt; Path:/storage/emulated/m0/ Download: EICAR-Test-File; Date: Oct 19, 2030, 23;34;34");

        List<InfectedFileInfo> data = new ArrayList<>();
        for (int i = 0; i < 4; i++){
            data.add(vm);
        }

        return data;
    }

    /**
     * An item counts as an app only when its name ends in exactly ".apk" (case-sensitive) and its
     * path contains "data/app". For example, "base.apk" under "/data/app/x-1" is an app, while
     * "game.APK" is not, and neither is "x.apk" under "/sdcard/Download". A null name or path
     * gives false.
     */
    private boolean isApplication(QuarantineItemInfo itemInfo){
        String fileName = itemInfo.mFileName;
        String filePath = itemInfo.mFilePath;
        if (fileName == null || filePath == null)
            return false;

        // lastIndexOf takes the final extension, so "a.tar.apk" yields ".apk"; a name with no dot
        // is never an app.
        int lastDot = fileName.lastIndexOf('.');
        if (lastDot < 0)
            return false;
        int nameLength = fileName.length();
        String extension = fileName.substring(lastDot, nameLength);
        if (extension.equals(".apk") && filePath.contains("data/app"))
            return true;
        else
            return false;
    }
}
