package com.google.android.a.a;

import android.content.Context;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.Policy;

/** Stand-in for LVL's (ProGuard-renamed) ServerManagedPolicy: it never allows access. */
public class t implements Policy {
    public t(Context context, AESObfuscator obfuscator) {
    }
}
