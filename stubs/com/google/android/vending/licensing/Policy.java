package com.google.android.vending.licensing;

/** Stand-in for Google Play licensing (LVL): the policy type the checker takes. */
public interface Policy {
    int NOT_LICENSED = 561;
}
