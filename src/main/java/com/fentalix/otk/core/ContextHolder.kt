/*
 * init may run more than once, and each call replaces the stored context.
 */
package com.fentalix.otk.core

import android.content.Context

/**
 * The application context of the otk module, set once by CoreSdk.init.
 */
object ContextHolder {
    private lateinit var context: Context

    fun init(ctx: Context) {
        // Keeps the application context rather than the caller's, so no activity is ever held
        // here.
        context = ctx.applicationContext
    }

    /**
     * Throws UninitializedPropertyAccessException before CoreSdk.init.
     */
    fun getContext(): Context = context
}
