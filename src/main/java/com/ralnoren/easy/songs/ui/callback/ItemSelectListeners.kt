/*
 * Declares the view callback that receives a loaded tab response, extending PresenterView over
 * Any?.
 */
package com.ralnoren.easy.songs.ui.callback

import com.ralnoren.easy.songs.model.CallTabResponse
import com.ralnoren.easy.songs.ui.base.PresenterView

class ItemSelectListeners {
    interface OnItemSelectedListener : PresenterView<Any?> {
        fun onTabsLoaded(result: CallTabResponse)
    }
}
