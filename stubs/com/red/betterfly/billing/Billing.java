/*
 * buyVip ignores its context and always returns false.
 */
package com.red.betterfly.billing;

import android.content.Context;

/**
 * Stand-in for the payment service that sells VIP (billing is not rebuilt here): no payment can
 * be made, so every purchase answers unpaid.
 */
public class Billing {

    public static boolean buyVip(Context context) {
        return false;
    }
}
