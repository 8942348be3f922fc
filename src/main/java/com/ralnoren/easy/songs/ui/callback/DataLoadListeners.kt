package com.ralnoren.easy.songs.ui.callback

import com.ralnoren.easy.songs.model.MediaListResponse
import com.ralnoren.easy.songs.ui.base.PresenterView

class DataLoadListeners {
    interface OnDataLoadListener : PresenterView<Any?> {
        /**
         * Called with each fetched page. firstLoad tells which kind of load it answers.
         */
        fun onDataLoaded(result: MediaListResponse, firstLoad: Boolean)
        fun onLoadFinished(firstLoad: Boolean)
    }
}
