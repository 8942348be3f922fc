/*
 * Saves a video key and its server value together in the super_call preferences, and reads the
 * server value back with an empty-string default.
 */
package com.easy.songs.utils

object VideoKeyPrefs {
    const val KEY_VIDEO_KEY = "sp_video_key"
    const val KEY_VIDEO_KEY_PRE = "sp_video_keypre"

    fun getServerUrl(): String? = SuperCallPrefs.getString(KEY_VIDEO_KEY_PRE, "")

    fun saveVideoKey(url: String, serverUrl: String) {
        SuperCallPrefs.saveString(KEY_VIDEO_KEY, url)
        SuperCallPrefs.saveString(KEY_VIDEO_KEY_PRE, serverUrl)
    }

}
