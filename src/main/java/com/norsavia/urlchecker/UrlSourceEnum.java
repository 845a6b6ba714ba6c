package com.norsavia.urlchecker;

// Where a checked URL comes from.
public enum UrlSourceEnum {
    WebClient, SmsClient
}
