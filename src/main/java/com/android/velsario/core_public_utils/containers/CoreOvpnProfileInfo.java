package com.android.velsario.core_public_utils.containers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable pair of a profile name and the profile's text, both set in the constructor. Only the
 * text has a getter and setter, and toString frames the text between dashed lines.
 */
public class CoreOvpnProfileInfo implements Parcelable {

  private String profileInfo;
  private String profileName;

  /**
   * Parameters come as name, then content, which is also the Parcel order.
   */
  public CoreOvpnProfileInfo(String profileName, String profileInfo) {
    this.profileName = profileName;
    this.profileInfo = profileInfo;
  }


  public String getProfileInfo() {
    return profileInfo;
  }

  public void setProfileInfo(String profileInfo) {
    this.profileInfo = profileInfo;
  }

  @Override
  public String toString() {
    // Output is "Profile Name: x", a newline, then the content between two rows of dashes.
    return "Profile Name: " + profileName + '\n'
        + "Profile content: \n----------------------------------------------------\n" + profileInfo
        + "\n----------------------------------------------------\n";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This name-then-content order must match the Parcel constructor below.
    dest.writeString(this.profileName);
    dest.writeString(this.profileInfo);
  }

  protected CoreOvpnProfileInfo(Parcel in) {
    this.profileName = in.readString();
    this.profileInfo = in.readString();
  }

  public static final Parcelable.Creator<CoreOvpnProfileInfo> CREATOR = new Parcelable.Creator<CoreOvpnProfileInfo>() {
    @Override
    public CoreOvpnProfileInfo createFromParcel(Parcel source) {
      return new CoreOvpnProfileInfo(source);
    }

    @Override
    public CoreOvpnProfileInfo[] newArray(int size) {
      return new CoreOvpnProfileInfo[size];
    }
  };
}
