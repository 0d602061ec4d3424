package com.britenex.share.mod.promo.license;

/** Marks a listener that follows the app's licence state. */
public interface LicenseListener {
}
