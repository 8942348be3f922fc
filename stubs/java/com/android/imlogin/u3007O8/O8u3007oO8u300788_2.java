// Stand-in for the sign-in SDK's (obfuscated) permission-screen click callback.
package com.android.imlogin.u3007O8;

/**
 * Called with the kind of tap on the sign-in permission screen (1 privacy, 2 terms, 3 VIP sync).
 */
public interface O8u3007oO8u300788_2 {

    void O8〇oO8〇88(int type);
}
