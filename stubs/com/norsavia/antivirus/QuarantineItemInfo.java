/*
 * Stand-in for the antivirus SDK's quarantine entry (com.norsavia.antivirus.QuarantineItemInfo): one
 * line of the quarantine index.
 */
package com.norsavia.antivirus;

public class QuarantineItemInfo {
    /** Name of the stored copy in the quarantine folder; removeFromQuarantine takes it. */
    public String mQuarantineName;
    public String mFileName;
    public String mFilePath;
    public String mVirusName;
    public String mCatchDateStr;
}
