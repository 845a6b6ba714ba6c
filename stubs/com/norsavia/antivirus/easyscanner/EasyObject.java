/*
 * Stand-in for the antivirus SDK's scanned object of its simple scanner
 * (com.norsavia.antivirus.easyscanner.EasyObject).
 */
package com.norsavia.antivirus.easyscanner;

public interface EasyObject {
    String getObjectName();

    String getFileFullPath();

    String getPackageName();

    int getThreadId();

    void release();
}
