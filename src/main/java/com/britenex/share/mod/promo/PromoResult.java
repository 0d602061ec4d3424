/*
 * Outcome of one promo check: whether the code matched, plus a message for display.
 */
package com.britenex.share.mod.promo;

public class PromoResult {
    final PromoValidator owner;

    public String message;
    public boolean valid;

    public PromoResult(PromoValidator owner) {
        this.owner = owner;
    }
}
