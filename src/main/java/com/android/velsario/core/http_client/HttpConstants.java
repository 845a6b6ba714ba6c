package com.android.velsario.core.http_client;

public class HttpConstants {
    /**
     * Set with the system property of the same name; the hash server's address otherwise.
     */
    public static String ENDPOINT = System.getProperty("HttpConstants.ENDPOINT", "https://scanner.example");
    private static final String VERSION = "/v1";
    private static final String METHOD_HASH = "/hash/";
    /**
     * Built once when the class loads, so reassigning ENDPOINT afterwards leaves this unchanged.
     */
    public static final String HASH_REQUEST = ENDPOINT + VERSION + METHOD_HASH;
}
