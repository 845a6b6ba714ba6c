package com.norsavia.license;

// The licensing scheme of the product; PerUser licences also need the client user id.
public enum LicensingScheme {
    PerUser
}
