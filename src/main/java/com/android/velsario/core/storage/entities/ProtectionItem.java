/*
 * Lists the protection checks as enum constants, and each ProtectionIgnore record holds exactly
 * one of them.
 */
package com.android.velsario.core.storage.entities;

import java.io.Serializable;

/**
 * Each constant names one protection check.
 */
public enum ProtectionItem implements Serializable {
    
    MobileWebProtection,
    WifiWebProtection,
    BrowsingEncryptionIntegrity,
    WifiEncryption,
    DeviceRoot,
    UnknownSources,
    AppsSecurity
}
