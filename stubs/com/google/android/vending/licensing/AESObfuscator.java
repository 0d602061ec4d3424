package com.google.android.vending.licensing;

/** Stand-in for Google Play licensing (LVL): holds the obfuscation inputs, stores nothing. */
public class AESObfuscator {
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
