// Stand-in for the SDK's URL checker client kinds (not in this code base): who asks for a URL check.
package com.dorrarex.components.urlchecker;

public enum UrlCheckerClientEnum {
    WebClient, SmsClient
}
