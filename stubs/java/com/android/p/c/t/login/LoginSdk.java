// Stand-in for the sign-in SDK's LoginSdk (com.android.p.c.t.login): never logged in.
package com.android.p.c.t.login;

import android.content.Context;

/**
 * Sign-in entry points. There is no sign-in service here: nobody is ever logged in, and a login
 * attempt reports failure to the registered callback.
 */
public final class LoginSdk {

    private static LoginCallback callback;

    private LoginSdk() {
    }

    /**
     * Keeps the callback that hears login results.
     */
    public static void init(Context context, LoginCallback loginCallback) {
        callback = loginCallback;
    }

    /**
     * Starts the SDK; nothing to start here.
     */
    public static void start(Object arg) {
    }

    /**
     * A login attempt: it never succeeds, and the callback (if any) is told so.
     */
    public static void login() {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    /**
     * Always false: nobody is signed in.
     */
    public static boolean isLoggedIn() {
        return false;
    }
}
