package com.norsavia.updater.impl;

/**
 * The SDK's components, each with a folder of its own in the SDK folder.
 */
public enum ComponentType {
    Global,
    Bases,
    Data,
    Local
}
