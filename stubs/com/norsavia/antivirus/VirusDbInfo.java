/*
 * Stand-in for the antivirus SDK's description of the virus bases (com.norsavia.antivirus.VirusDbInfo).
 * mMonth counts from 0, as java.util.Calendar does.
 */
package com.norsavia.antivirus;

public class VirusDbInfo {
    public int mYear;
    public int mMonth;
    public int mDay;
    /** Size of the bases in bytes. */
    public long mSize;
    public int mRecords;
    public int mKnownThreatsCount;
}
