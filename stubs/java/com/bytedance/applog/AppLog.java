// Stand-in for AppLog (com.bytedance.applog): records nothing, sends nothing.
package com.bytedance.applog;

import android.content.Context;

/**
 * Install/usage analytics. Nothing is recorded or sent.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void setEnableLog(boolean enable) {
    }

    public static void init(Context context, InitConfig config) {
    }
}
