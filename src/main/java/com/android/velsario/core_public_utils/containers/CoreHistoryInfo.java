/*
 * Mutable record of one detected threat (name, description, path, hash, type and found date) that
 * can cross process boundaries as a Parcelable or be Java-serialized. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR lets Android rebuild instances
 * from a Parcel.
 */
package com.android.velsario.core_public_utils.containers;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class CoreHistoryInfo implements Serializable, Parcelable {

  private String virusName;
  private String description;
  private String filePath;
  private String hash;
  private int threatType;
  private Date foundDate;

  @Override
  public String toString() {
    return "HistoryInfoForIPC{"
        + "virusName='" + virusName + '\''
        + ", description='" + description + '\''
        + ", filePath='" + filePath + '\''
        + ", hash='" + hash + '\''
        + ", threatType=" + threatType
        + ", foundDate=" + foundDate
        + '}';
  }

  public String getVirusName() {
    return virusName;
  }

  public void setVirusName(String virusName) {
    this.virusName = virusName;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public String getHash() {
    return hash;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public int getThreatType() {
    return threatType;
  }

  public void setThreatType(int threatType) {
    this.threatType = threatType;
  }

  public Date getFoundDate() {
    return foundDate;
  }

  public void setFoundDate(Date foundDate) {
    this.foundDate = foundDate;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    dest.writeString(this.virusName);
    dest.writeString(this.description);
    dest.writeString(this.filePath);
    dest.writeString(this.hash);
    dest.writeInt(this.threatType);
    // A null date is written as -1 and read back as null, so a date exactly 1 ms before the epoch
    // also comes back as null.
    dest.writeLong(this.foundDate != null ? this.foundDate.getTime() : -1);
  }

  public CoreHistoryInfo() {
  }

  /**
   * Reads the fields in the exact order writeToParcel wrote them; adding a field means changing
   * both methods.
   */
  protected CoreHistoryInfo(Parcel in) {
    this.virusName = in.readString();
    this.description = in.readString();
    this.filePath = in.readString();
    this.hash = in.readString();
    this.threatType = in.readInt();
    long tmpFoundDate = in.readLong();
    this.foundDate = tmpFoundDate == -1 ? null : new Date(tmpFoundDate);
  }

  /**
   * Required by Parcelable: Android finds this static field by name to unmarshal instances.
   */
  public static final Creator<CoreHistoryInfo> CREATOR = new Creator<CoreHistoryInfo>() {
    @Override
    public CoreHistoryInfo createFromParcel(Parcel source) {
      return new CoreHistoryInfo(source);
    }

    @Override
    public CoreHistoryInfo[] newArray(int size) {
      return new CoreHistoryInfo[size];
    }
  };
}
