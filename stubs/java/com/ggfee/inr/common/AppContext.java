// Stand-in for com.ggfee.inr.common.AppContext (a library not served here): holds the application context.
package com.ggfee.inr.common;

import android.content.Context;

/**
 * Holds the application context for library code that has no context of its own.
 */
public final class AppContext {

    /** Kotlin-style companion, as the callers use AppContext.Companion.setAppContext. */
    public static final Companion Companion = new Companion();

    private static Context appContext;

    private AppContext() {
    }

    /**
     * Companion object holding the context setter and getter.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * Stores the application context of the given context.
         */
        public void setAppContext(Context context) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Context getAppContext() {
            return appContext;
        }
    }
}
