// Stand-in for the SDK's extended URL categories (not in this code base).
package com.dorrarex.components.urlchecker;

public enum UrlCategoryExt {
    Malware, Phishing, Adult, Gambling
}
