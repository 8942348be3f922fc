package com.easy.songs.utils

import android.content.Context
import android.content.SharedPreferences
import com.syretec.common.app.AppManager

object SuperCallPrefs {

    private val prefs: SharedPreferences by lazy {
        // The "super_call" file is opened on first use, so the application must already be set in
        // AppManager.
        AppManager.getInstance().getApplication().getSharedPreferences("super_call", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun saveString(key: String?, value: String?): Boolean {
        // commit() writes synchronously and returns false if the write fails. A null value removes
        // the key.
        return prefs.edit().putString(key, value).commit()
    }

    @JvmStatic
    fun getString(key: String?, defaultValue: String?): String? {
        // Throws ClassCastException if the key holds a value that is not a String.
        return prefs.getString(key, defaultValue)
    }


}
