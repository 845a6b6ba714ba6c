/*
 * Holds the details of one detected threat behind the ThreatInfo interface, filled by three
 * factories: from a quarantine record, from a CoreThreatInfo, or from just a path and a virus
 * name. The first and last infer whether the object is an installed app from its extension and
 * path, and take the package name from the file name. Severity is kept as an int code and mapped
 * back to a SeverityLevel on read.
 */
package com.android.velsario.core.application;

import android.content.Context;
import android.support.annotation.Nullable;

import com.android.velsario.core_public_utils.containers.CoreThreatInfo;
import com.norsavia.antivirus.QuarantineItemInfo;
import com.norsavia.antivirus.SeverityLevel;
import com.norsavia.antivirus.ThreatInfo;

public class SimpleThreatInfo implements ThreatInfo {

    private String virusName;
    private String objName;
    private String path;
    private int sevLevel;
    private boolean isApp;
    private String packageName;

    private SimpleThreatInfo(){
        // The default level stays High unless a factory overwrites it; fromQuarantineItem does
        // not.
        sevLevel = SeverityLevel.High.getCode();
    }

    /**
     * Package comes from the quarantine path, so a null path yields "" and a dashless file name
     * yields null.
     */
    public static SimpleThreatInfo fromQuarantineItem(QuarantineItemInfo item){
        SimpleThreatInfo info = new SimpleThreatInfo();
        info.virusName = item.mVirusName;
        info.objName = item.mFileName;
        info.path = item.mFilePath;
        info.isApp = decideIfThisIsAnApp(info.objName, info.path);
        info.packageName = extractPackage(item);

        return info;
    }

    public static ThreatInfo fromCoreThreatInfo(CoreThreatInfo item){
        SimpleThreatInfo info = new SimpleThreatInfo();
        info.virusName = item.getVirusName();
        info.objName = item.getObjectName();
        info.path = item.getFileFullPath();
        info.isApp = item.isApplication();
        info.packageName = item.getPackageName();
        info.sevLevel = item.getThreatSeverityLevel();

        return info;
    }

    public static ThreatInfo create(String path, String virusName){
        SimpleThreatInfo info = new SimpleThreatInfo();
        info.virusName = virusName;
        // The object name is the virus name, so the item counts as an app only when the virus name
        // itself ends in ".apk".
        info.objName = virusName;
        info.path = path;
        info.isApp = decideIfThisIsAnApp(info.objName, info.path);
        info.packageName = getPackage(info.path);
        // Stored as a raw code; getSeverityLevel maps it back and returns null if no level has
        // that code.
        info.sevLevel = 2;
        return info;
    }

    @Override
    public String getVirusName() {
        return virusName;
    }

    @Override
    public String getObjectName() {
        return objName;
    }

    @Override
    public String getFileFullPath() {
        return path;
    }

    @Override
    public boolean isApplication() {
        return isApp;
    }

    @Override
    public boolean isDeviceAdminThreat(Context context) {
        // Always false for objects of this class.
        return false;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public SeverityLevel getSeverityLevel() {
        // Looks the level up by its stored int code.
        for (SeverityLevel level : SeverityLevel.values()) {
            if (level.getCode() == sevLevel) {
                return level;
            }
        }
        return null;
    }

    @Override
    public boolean isCloudCheckFailed() {
        return false;
    }


    /**
     * Example: "base.apk" under "/data/app/com.example.app-1/" gives true, while "x.apk" under
     * "/sdcard/Download/" gives false because the path lacks "data/app".
     */
    private static boolean decideIfThisIsAnApp(String objName, String filePath){
        if(objName == null || filePath == null)
            return false;
        int dotIndex = objName.lastIndexOf('.');
        if(dotIndex < 0)
            return false;
        String extension = objName.substring(dotIndex, objName.length());
        if(extension.equals(".apk") && filePath.contains("data/app"))
            return true;
        else
            return false;
    }

    private static String extractPackage(QuarantineItemInfo item){
        return getPackage(item.mFilePath);
    }

    /**
     * Returns "" for a null path, and null when the file name has no dash. Example:
     * "/data/app/com.example.app-1.apk" gives "com.example.app", and so does
     * "/data/app/com.example.app-1/base.apk" (Android 5 and later), whose folder names the package.
     */
    @Nullable
    private static String getPackage(String path) {
        if(path == null)
            return "";
        if(path.endsWith("/base.apk"))
            path = path.substring(0, path.lastIndexOf('/'));
        int lastSlashIndex = path.lastIndexOf('/');
        // Searches from the last slash; with no slash lastSlashIndex is -1, so the whole path is
        // searched.
        int firstDashIndex = path.indexOf('-', lastSlashIndex);

        String packageName = null;
        try{
            // A missing dash makes the end index -1, so substring throws and the method returns
            // null.
            packageName = path.substring(lastSlashIndex + 1, firstDashIndex);
        } catch (Exception e){
            return null;
        }
        return packageName;
    }


}
