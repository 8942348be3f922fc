/*
 * Two queries that the app answers synchronously, each returning its value directly.
 */
package com.fentalix.otk.launch.listener

/**
 * Questions the otk module asks the app: the user's state (0 = free or VIP, 1 = normal) and
 * whether the module is blocked.
 */
interface LaunchListener {
    fun checkState(): Int

    fun isBlocked(): Boolean
}
