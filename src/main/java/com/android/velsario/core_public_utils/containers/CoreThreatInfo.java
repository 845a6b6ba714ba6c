/*
 * Holds the details of one detected threat as a mutable bean that can be sent through an Android
 * Parcel. The details are severity, detector type, hashes, names, file path, an application flag
 * and a package name. An instance is usually built with the no-argument constructor and filled
 * through setters. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR rebuilds instances from that stream. toString prints every field except the
 * description message.
 */
package com.android.velsario.core_public_utils.containers;

import android.os.Parcel;
import android.os.Parcelable;

public class CoreThreatInfo implements Parcelable {
    /**
     * <p>Threat hash identification</p>
     * */
    private String threatHash;
    /**
     * <p>Threat severity level (:Error or :Warning)</p>
     * */
    private int threatSeverityLevel;
    /**
     * <p>Threat name</p>
     * */
    private String virusName;
    /**
     * <p>Object name</p>
     * */
    private String objectName;
    /**
     * <p>Full file path (If object is file)</p>
     * */
    private String fileFullPath;
    /**
     * <p>Is object mobile application or not</p>
     * */
    private boolean isApplication;
    /**
     * Application package name (If object is application)
     * */
    private String packageName;
    /**
     * <p>Detector type</p>
     * */
    private int detectorType;
    /**
     * <p>Application hash (If object is application)</p>
     * */
    private String hash;

    /**
     * Free-text description of the threat; it is carried through the Parcel but left out of
     * toString.
     */
    private String threatDescriptionMsg;

    public String getThreatHash() {
        return threatHash;
    }

    public void setThreatHash(String threatHash) {
        this.threatHash = threatHash;
    }

    public int getThreatSeverityLevel() {
        return threatSeverityLevel;
    }

    public void setThreatSeverityLevel(int threatSeverityLevel) {
        this.threatSeverityLevel = threatSeverityLevel;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getFileFullPath() {
        return fileFullPath;
    }

    public void setFileFullPath(String fileFullPath) {
        this.fileFullPath = fileFullPath;
    }

    public boolean isApplication() {
        return isApplication;
    }

    public void setApplication(boolean application) {
        isApplication = application;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getThreatDescriptionMsg() {
        return threatDescriptionMsg;
    }

    public void setThreatDescriptionMsg(String threatDescriptionMsg) {
        this.threatDescriptionMsg = threatDescriptionMsg;
    }

    /**
     * Leaves every String null, both ints 0 and isApplication false until the setters run.
     */
    public CoreThreatInfo() {}

    @Override
    public String toString() {
        // threatDescriptionMsg is not included here, so it never shows in logs built from
        // toString; a null String prints as the word null inside the quotes.
        return "CoreThreatInfo{" +
                "threatSeverityLevel=" + threatSeverityLevel +
                ", detectorType=" + detectorType +
                ", hash='" + hash + '\'' +
                ", threatHash='" + threatHash + '\'' +
                ", virusName='" + virusName + '\'' +
                ", objectName='" + objectName + '\'' +
                ", fileFullPath='" + fileFullPath + '\'' +
                ", isApplication=" + isApplication +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    public int getDetectorType() {
        return detectorType;
    }

    public void setDetectorType(int detectorType) {
        this.detectorType = detectorType;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: two ints, two strings, four more strings, one byte,
        // then a string. The Parcel constructor reads in exactly this order, so adding or moving a
        // field on only one side shifts every later read.
        dest.writeInt(this.threatSeverityLevel);
        dest.writeInt(this.detectorType);
        dest.writeString(this.hash);
        dest.writeString(this.threatDescriptionMsg);
        dest.writeString(this.threatHash);
        dest.writeString(this.virusName);
        dest.writeString(this.objectName);
        dest.writeString(this.fileFullPath);
        // Parcel has no plain boolean write here, so the flag goes out as one byte, 1 for true and
        // 0 for false.
        dest.writeByte(this.isApplication ? (byte) 1 : (byte) 0);
        dest.writeString(this.packageName);
    }

    /**
     * Mirrors writeToParcel step for step; outside code normally reaches it through CREATOR rather
     * than calling it directly.
     */
    protected CoreThreatInfo(Parcel in) {
        this.threatSeverityLevel = in.readInt();
        this.detectorType = in.readInt();
        this.hash = in.readString();
        this.threatDescriptionMsg = in.readString();
        this.threatHash = in.readString();
        this.virusName = in.readString();
        this.objectName = in.readString();
        this.fileFullPath = in.readString();
        // Any nonzero byte reads back as true, so only 0 means false.
        this.isApplication = in.readByte() != 0;
        this.packageName = in.readString();
    }

    /**
     * Android's Parcel machinery looks up this static CREATOR field to rebuild instances; newArray
     * only allocates an array of null slots.
     */
    public static final Creator<CoreThreatInfo> CREATOR = new Creator<CoreThreatInfo>() {
        @Override
        public CoreThreatInfo createFromParcel(Parcel source) {
            return new CoreThreatInfo(source);
        }

        @Override
        public CoreThreatInfo[] newArray(int size) {
            return new CoreThreatInfo[size];
        }
    };
}
