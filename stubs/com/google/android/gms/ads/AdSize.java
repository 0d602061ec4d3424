package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads: banner sizes (g = the ProGuard-renamed SMART_BANNER). */
public final class AdSize {
    public static final AdSize g = new AdSize();
}
