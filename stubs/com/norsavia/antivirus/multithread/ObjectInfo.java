/*
 * Stand-in for the antivirus SDK's scanned object of a multithreaded scan
 * (com.norsavia.antivirus.multithread.ObjectInfo).
 */
package com.norsavia.antivirus.multithread;

public interface ObjectInfo {
    String getObjectName();

    String getFileFullPath();

    String getPackageName();

    int getThreadId();

    /** Gives the object back to the scanner; it must not be read afterwards. */
    void release();
}
