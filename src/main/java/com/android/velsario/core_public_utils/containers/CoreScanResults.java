package com.android.velsario.core_public_utils.containers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable summary of a finished scan: a finish time plus eight counters for files, checked,
 * skipped, detected, cured, deleted, quarantined and suspicious objects. All fields are public and
 * final, set once by either constructor. The object crosses process boundaries as a Parcelable,
 * whose write and read orders must match.
 */
public class CoreScanResults implements Parcelable {

  public final long mFinishTime;

  public final int mFilesCount;
  public final int mCheckedObjects;
  public final int mSkippedObjects;
  public final int mVirusesDetected;
  public final int mCuredObjects;
  public final int mFilesDeleted;
  public final int mFilesQuarantined;
  public final int mSuspiciousCount;

  /**
   * Arguments are positional and all but the first are ints, so swapping two counters still
   * compiles; keep the order aligned with the fields.
   */
  public CoreScanResults(long finishTime,
                         int filesCount,
                         int checkedObjects,
                         int skippedObjects,
                         int virusesDetected,
                         int curedObjects,
                         int filesDeleted,
                         int filesQuarantined,
                         int suspiciousCount) {
    this.mFinishTime = finishTime;
    this.mFilesCount = filesCount;
    this.mCheckedObjects = checkedObjects;
    this.mSkippedObjects = skippedObjects;
    this.mVirusesDetected = virusesDetected;
    this.mCuredObjects = curedObjects;
    this.mFilesDeleted = filesDeleted;
    this.mFilesQuarantined = filesQuarantined;
    this.mSuspiciousCount = suspiciousCount;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order is one long, then eight ints, and the Parcel constructor reads in exactly this
    // sequence, so adding a counter means editing both constructors and this method.
    dest.writeLong(this.mFinishTime);
    dest.writeInt(this.mFilesCount);
    dest.writeInt(this.mCheckedObjects);
    dest.writeInt(this.mSkippedObjects);
    dest.writeInt(this.mVirusesDetected);
    dest.writeInt(this.mCuredObjects);
    dest.writeInt(this.mFilesDeleted);
    dest.writeInt(this.mFilesQuarantined);
    dest.writeInt(this.mSuspiciousCount);
  }

  /**
   * Final fields can be assigned here because this is a constructor; any mismatch with
   * writeToParcel would shift every later counter.
   */
  protected CoreScanResults(Parcel in) {
    this.mFinishTime = in.readLong();
    this.mFilesCount = in.readInt();
    this.mCheckedObjects = in.readInt();
    this.mSkippedObjects = in.readInt();
    this.mVirusesDetected = in.readInt();
    this.mCuredObjects = in.readInt();
    this.mFilesDeleted = in.readInt();
    this.mFilesQuarantined = in.readInt();
    this.mSuspiciousCount = in.readInt();
  }

  /**
   * Android looks up this static CREATOR by name to rebuild instances.
   */
  public static final Parcelable.Creator<CoreScanResults> CREATOR
      = new Parcelable.Creator<CoreScanResults>() {
    @Override
    public CoreScanResults createFromParcel(Parcel source) {
      return new CoreScanResults(source);
    }

    @Override
    public CoreScanResults[] newArray(int size) {
      return new CoreScanResults[size];
    }
  };

  @Override
  public String toString() {
    return "CoreScanResults{"
        + "mFinishTime=" + mFinishTime
        + ", mFilesCount=" + mFilesCount
        + ", mCheckedObjects=" + mCheckedObjects
        + ", mSkippedObjects=" + mSkippedObjects
        + ", mVirusesDetected=" + mVirusesDetected
        + ", mCuredObjects=" + mCuredObjects
        + ", mFilesDeleted=" + mFilesDeleted
        + ", mFilesQuarantined=" + mFilesQuarantined
        + ", mSuspiciousCount=" + mSuspiciousCount
        + '}';
  }
}
