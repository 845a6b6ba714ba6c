package com.norsavia.updater.impl;

/**
 * Which entries of the bases archive are unpacked; the ordinal is what the native side is told.
 */
public enum UnpackEntriesType {
    AllDefault,
    AntivirusForced
}
