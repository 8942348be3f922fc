/*
 * Declares the callbacks a presenter uses to report errors, a successful test with its reward, and
 * the panel to show.
 */
package com.easy.songs.module.phonetest.ui

import com.ralnoren.easy.songs.model.LuckCatDrawItem
import com.ralnoren.easy.songs.ui.base.PresenterView

class PhoneTestContracts {
    interface PhoneTestView : PresenterView<Any> {
        fun onPhoneTestError(error: String)

        fun onPhoneTestSuccess(parReward: LuckCatDrawItem, phoneValue: String)

        fun onSaveViewShown()

        fun onAcquireViewShown()
    }
}
