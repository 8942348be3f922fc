package com.fentalix.otk.launch

import android.print.pdfscreenshot.StringCipher
import com.fentalix.otk.launch.listener.LaunchListener

class LaunchConfig(builder: Builder) {
    val appKey: String = builder.appKey
    val appId: String = builder.appId
    val channel: String = builder.channel
    val testMode: Boolean = builder.testMode
    val title: String = builder.title
    val subtitle: String = builder.subtitle
    val baseUrl: String = builder.baseUrl
    val listener: LaunchListener? = builder.listener
    val logEnabled: Boolean = builder.logEnabled

    class Builder {
        lateinit var appKey: String
        lateinit var appId: String
        lateinit var channel: String
        var testMode = false
        var title: String = StringCipher.decode("")
        var subtitle: String = StringCipher.decode("")
        var baseUrl: String = ""
        var listener: LaunchListener? = null
        var logEnabled = false

        fun setAppKey(key: String): Builder {
            appKey = key
            return this
        }

        fun setAppId(id: String): Builder {
            appId = id
            return this
        }

        fun setChannel(ch: String): Builder {
            channel = ch
            return this
        }

        /**
         * The server address the module's requests go to.
         */
        fun setBaseUrl(url: String): Builder {
            baseUrl = url
            return this
        }

        fun setListener(listener: LaunchListener): Builder {
            this.listener = listener
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setLogEnabled(enabled: Boolean): Builder {
            this.logEnabled = enabled
            return this
        }

        fun build(): LaunchConfig = LaunchConfig(this)

        companion object {
            fun newBuilder(): Builder = Builder()
        }
    }
}
