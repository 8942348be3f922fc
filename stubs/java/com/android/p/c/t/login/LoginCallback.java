// Stand-in for the sign-in SDK's LoginCallback (com.android.p.c.t.login).
package com.android.p.c.t.login;

/**
 * Asked whether sign-in is enabled, and told the result of a sign-in attempt.
 */
public interface LoginCallback {

    boolean isEnabled();

    void onResult(boolean loginSuccess);
}
