/*
 * Parcelable holder of license state: two expiry timestamps, a hardware-id hash, an installation
 * id and an activation flag. The expiry getters return dd.MM.yyyy strings built by longToString,
 * while getProtectionCoreLicenseExpDateVal returns the raw value. The Parcel constructor reads the
 * fields in the order writeToParcel writes them.
 */
package com.android.velsario.core_public_utils.containers;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CoreLicenseInfo implements Parcelable {

  private long sdkExpDate;
  private long protectionCoreLicenseExpDate;
  private String hashOfHardwareId;
  private String installationId;
  private boolean activationResult;

  public CoreLicenseInfo() {
  }

  public String getSdkExpDate() {
    // Returns formatted text, not the stored long; for example, 0 formats as 01.01.1970 when the
    // default time zone is UTC.
    return longToString(sdkExpDate);
  }

  private String longToString(long timestamp) {
    // Creates a new formatter on each call, using the device's default time zone and locale; the
    // timestamp is read as epoch milliseconds.
    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
    Date date = new Date(timestamp);
    return formatter.format(date);
  }

  public void setSdkExpDate(long sdkExpDate) {
    this.sdkExpDate = sdkExpDate;
  }

  public String getProtectionCoreLicenseExpDate() {
    return longToString(protectionCoreLicenseExpDate);
  }

  public long getProtectionCoreLicenseExpDateVal() {
    return protectionCoreLicenseExpDate;
  }

  public void setProtectionCoreLicenseExpDate(long protectionCoreLicenseExpDate) {
    this.protectionCoreLicenseExpDate = protectionCoreLicenseExpDate;
  }

  public String getHashOfHardwareId() {
    return hashOfHardwareId;
  }

  public void setHashOfHardwareId(String hashOfHardwareId) {
    this.hashOfHardwareId = hashOfHardwareId;
  }

  public String getInstallationId() {
    return installationId;
  }

  public void setInstallationId(String installationId) {
    this.installationId = installationId;
  }

  public boolean isActivationResult() {
    return activationResult;
  }

  public void setActivationResult(boolean activationResult) {
    this.activationResult = activationResult;
  }

  @Override
  public String toString() {
    // Prints both expiry dates formatted, plus the two ids; activationResult is left out.
    return "\nLicense info: " +
        "\nExpiration date of SDK: " + getSdkExpDate() +
        "\nExpiration date of internal license: " + getProtectionCoreLicenseExpDate() +
        "\nHash of hardware id: " + hashOfHardwareId +
        "\nInstallation ID: " + installationId +
        '\n';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.sdkExpDate);
    dest.writeLong(this.protectionCoreLicenseExpDate);
    dest.writeString(this.hashOfHardwareId);
    dest.writeString(this.installationId);
    // The flag is written as byte 1 or 0, and any nonzero byte reads back as true.
    dest.writeByte(this.activationResult ? (byte) 1 : (byte) 0);
  }

  /**
   * Must mirror writeToParcel's order: two longs, two strings, then the byte.
   */
  protected CoreLicenseInfo(Parcel in) {
    this.sdkExpDate = in.readLong();
    this.protectionCoreLicenseExpDate = in.readLong();
    this.hashOfHardwareId = in.readString();
    this.installationId = in.readString();
    this.activationResult = in.readByte() != 0;
  }

  /**
   * Android locates this static CREATOR by name when unmarshalling.
   */
  public static final Parcelable.Creator<CoreLicenseInfo> CREATOR = new Parcelable.Creator<CoreLicenseInfo>() {
    @Override
    public CoreLicenseInfo createFromParcel(Parcel source) {
      return new CoreLicenseInfo(source);
    }

    @Override
    public CoreLicenseInfo[] newArray(int size) {
      return new CoreLicenseInfo[size];
    }
  };
}
