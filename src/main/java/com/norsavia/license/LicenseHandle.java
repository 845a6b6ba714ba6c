package com.norsavia.license;

// What licence receivers are handed: the licence information (com.norsavia.licensing.LicenseInfo is one).
public interface LicenseHandle {
}
