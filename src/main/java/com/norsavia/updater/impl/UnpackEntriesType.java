package com.norsavia.updater.impl;

// Which bases entries an unpack writes; the native side knows each by its ordinal.
public enum UnpackEntriesType {
    AllDefault, AntivirusForced
}
