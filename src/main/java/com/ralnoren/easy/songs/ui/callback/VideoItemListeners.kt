package com.ralnoren.easy.songs.ui.callback

import com.ralnoren.easy.songs.model.CallTabResponse
import com.ralnoren.easy.songs.ui.base.PresenterView

class VideoItemListeners {
    interface OnItemClickListener : PresenterView<Any?> {
        /**
         * Receives the loaded tab response, which is never null here.
         */
        fun onTabsLoaded(result: CallTabResponse)
    }
}
