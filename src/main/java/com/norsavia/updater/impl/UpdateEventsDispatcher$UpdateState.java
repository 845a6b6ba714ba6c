package com.norsavia.updater.impl;

/**
 * The stage of an update in an EventProgress message; the message's kind is the ordinal.
 */
public enum UpdateEventsDispatcher$UpdateState {
    Downloading,
    Installing
}
