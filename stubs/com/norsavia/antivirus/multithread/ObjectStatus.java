/*
 * Stand-in for the antivirus SDK's result of one object of a multithreaded scan
 * (com.norsavia.antivirus.multithread.ObjectStatus).
 */
package com.norsavia.antivirus.multithread;

public enum ObjectStatus {
    Ok, Skipped, Canceled, AccessDenied, WriteError, UnknownError
}
