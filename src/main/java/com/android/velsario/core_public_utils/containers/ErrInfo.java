/*
 * Carries an integer error code and a message, prints them as two lines and passes them through a
 * Parcel with the code first, then the message.
 */
package com.android.velsario.core_public_utils.containers;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrInfo implements Parcelable {
    public int errCode;
    public String errMessage;

    public ErrInfo(int errCode, String errMessage) {
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    /**
     * Sets the message to an empty string instead of null, so toString prints "MESSAGE: " with
     * nothing after it.
     */
    public ErrInfo(int errCode) {
        this.errCode = errCode;
        errMessage = "";
    }

    @Override
    public String toString() {
        // For example, code 5 with message "x" gives "CODE: 5", a newline, then "MESSAGE: x".
        String result = "CODE: " + errCode + "\n";
        result += "MESSAGE: " + errMessage;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeInt(this.errCode);
        dest.writeString(this.errMessage);
    }

    protected ErrInfo(Parcel in) {
        this.errCode = in.readInt();
        this.errMessage = in.readString();
    }

    public static final Creator<ErrInfo> CREATOR = new Creator<ErrInfo>() {
        @Override
        public ErrInfo createFromParcel(Parcel source) {
            return new ErrInfo(source);
        }

        @Override
        public ErrInfo[] newArray(int size) {
            return new ErrInfo[size];
        }
    };
}
