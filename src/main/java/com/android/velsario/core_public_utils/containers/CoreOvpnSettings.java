package com.android.velsario.core_public_utils.containers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable settings value holding an enabled flag and a trusted provider string, compared by
 * value. equals and hashCode both use the two fields, so equal objects hash alike. The fields are
 * public, so code can change them without going through the setters.
 */
public class CoreOvpnSettings implements Parcelable {

  public boolean isEnabled;
  public String trustedProvider;


  public boolean isEnabled() {
    return isEnabled;
  }

  public void setEnabled(boolean enabled) {
    isEnabled = enabled;
  }

  public String getTrustedProvider() {
    return trustedProvider;
  }

  public void setTrustedProvider(String trustedProvider) {
    this.trustedProvider = trustedProvider;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CoreOvpnSettings)) {
      return false;
    }

    CoreOvpnSettings settings = (CoreOvpnSettings) o;

    if (isEnabled != settings.isEnabled) {
      return false;
    }
    // Null-safe: two null providers are equal, while a null and a non-null provider are not.
    return trustedProvider != null
        ? trustedProvider.equals(settings.trustedProvider)
        : settings.trustedProvider == null;
  }

  @Override
  public int hashCode() {
    int result = isEnabled ? 1 : 0;
    // Example: enabled with a null provider hashes to 31, and disabled with a null provider gives
    // 0.
    return 31 * result + (trustedProvider != null ? trustedProvider.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "OvpnSettings{"
        + "isEnabled=" + isEnabled
        + ", trustedProvider='" + trustedProvider + '\''
        + '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The flag is written as byte 1 or 0, then the provider; the Parcel constructor reads them in
    // that order.
    dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
    dest.writeString(this.trustedProvider);
  }

  public CoreOvpnSettings() {
  }

  protected CoreOvpnSettings(Parcel in) {
    this.isEnabled = in.readByte() != 0;
    this.trustedProvider = in.readString();
  }

  public static final Parcelable.Creator<CoreOvpnSettings> CREATOR = new Parcelable.Creator<CoreOvpnSettings>() {
    @Override
    public CoreOvpnSettings createFromParcel(Parcel source) {
      return new CoreOvpnSettings(source);
    }

    @Override
    public CoreOvpnSettings[] newArray(int size) {
      return new CoreOvpnSettings[size];
    }
  };
}
