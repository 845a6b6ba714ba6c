/*
 * Describes an infected object with a content string plus virus name, object name, file path,
 * application flag and package name. It can be passed either by Java serialization or through an
 * Android Parcel. The String constructor sets only content. The Parcel constructor restores all
 * six values in the order writeToParcel writes them. toString shows only content.
 */
package com.android.velsario.core_public_utils.containers;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InfectedFileInfo implements Serializable, Parcelable {
    public String content;

    /**
     * Only content is set; the remaining fields stay null or false until a setter or the Parcel
     * constructor fills them.
     */
    public InfectedFileInfo(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints content alone, so the virus name, path and package do not appear in logs built
        // from this string.
        return "InfectedFileInfo{" +
                "content='" + content + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes content first, then the five other fields, in the order the Parcel constructor
        // reads them; both sides must change together.
        dest.writeString(this.content);
        dest.writeString(this.virusName);
        dest.writeString(this.objectName);
        dest.writeString(this.fileFullPath);
        // Encodes the flag as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isApplication ? (byte) 1 : (byte) 0);
        dest.writeString(this.packageName);
    }

    /**
     * Reads back in the write order; any nonzero byte becomes true for isApplication.
     */
    protected InfectedFileInfo(Parcel in) {
        this.content = in.readString();
        this.virusName = in.readString();
        this.objectName = in.readString();
        this.fileFullPath = in.readString();
        this.isApplication = in.readByte() != 0;
        this.packageName = in.readString();
    }

    /**
     * These fields are set through the setters below or read back from a Parcel. The String
     * constructor leaves them null and false.
     */
    private String virusName;
    private String objectName;
    private String fileFullPath;
    private boolean isApplication;
    private String packageName;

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

    /**
     * Lets the Parcel machinery rebuild instances; newArray returns an array whose slots are all
     * null.
     */
    public static final Creator<InfectedFileInfo> CREATOR = new Creator<InfectedFileInfo>() {
        @Override
        public InfectedFileInfo createFromParcel(Parcel source) {
            return new InfectedFileInfo(source);
        }

        @Override
        public InfectedFileInfo[] newArray(int size) {
            return new InfectedFileInfo[size];
        }
    };
}
