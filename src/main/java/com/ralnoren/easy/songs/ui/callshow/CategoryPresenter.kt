/*
 * Loads pages of call-show videos for one category from a POST endpoint, hands them to an
 * OnPageLoadListener, and opens a preview screen for a chosen item. setRequestId must run before
 * loadCategory or openPreview, because requestId is sent as the sort parameter and passed to the
 * preview. loadCategory resets or advances pageIndex before each request. Every callback checks
 * isViewAttached before touching the view or the dialog.
 */
package com.ralnoren.easy.songs.ui.callshow

import android.text.TextUtils
import com.syretec.common.net.HttpManager
import com.syretec.common.net.callback.ResponseCallback
import com.syretec.common.net.http.error.ErrorInfo
import com.syretec.common.net.params.RequestParams
import com.syretec.common.utils.LogUtils2
import com.ralnoren.easy.songs.core.DialogManager
import com.ralnoren.easy.songs.model.MainVideoListBean
import com.ralnoren.easy.songs.model.MediaListResponse
import com.ralnoren.easy.songs.model.MediaListResponse.MediaItem
import com.ralnoren.easy.songs.ui.base.BasePresenter
import com.ralnoren.easy.songs.ui.callback.PageLoadListeners.OnPageLoadListener
import com.ralnoren.easy.songs.ui.view.activity.CallPreAct

class CategoryPresenter(view: OnPageLoadListener) :
    BasePresenter<OnPageLoadListener>(view) {

    /**
     * Zero-based page counter. It is reset to 0 on a first load and advanced by one before each
     * later request, whether or not the previous request succeeded.
     */
    private var pageIndex = 0
    /**
     * Must be set through setRequestId before any load or preview, because reading it while unset
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var requestId: String

    fun setRequestId(id: String) {
        this.requestId = id
    }

    fun loadCategory(firstLoad: Boolean) {

        if (!firstLoad) {
            pageIndex += 1
        } else {
            pageIndex = 0
        }
        val params = RequestParams()
        params.put("load_type", "first_load")
        params.put("pageIndex", pageIndex.toString())
        params.put("sort", requestId)
        LogUtils2.e("------请求分类 ldx requestId = $requestId")
        HttpManager.getInstance().requestPost(
            "http://api.example/callshow/fetchCallShowVideoData",
            params,
            object : ResponseCallback<MainVideoListBean?>() {
                override fun onFinish() {
                    super.onFinish()
                    if (isViewAttached) {
                        DialogManager.getInstance().dismiss()
                    }
                }

                override fun onSuccess(result: MainVideoListBean?) {
                    LogUtils2.e("------请求分类 ldx onSuccess result = $result")
                    if (!isViewAttached) {
                        return
                    }
                    // A null at any level or an empty list ends the load without data, so the
                    // listener's onLoadFinished runs with the same firstLoad flag.
                    if (result == null || result.data == null || result.data.list == null || result.data.list.size == 0) {
                        view!!.onLoadFinished(firstLoad)
                    } else {
                        val listResponse = MediaListResponse()
                        listResponse.items = result.data.list
                        // Drop entries that have no playable video URL
                        val iterator: MutableIterator<MediaItem> = listResponse.items.iterator()
                        while (iterator.hasNext()) {
                            val item: MediaItem = iterator.next()
                            // If every item lacks a playUrl, this loop leaves an empty list, and
                            // onDataLoaded still receives it.
                            if (TextUtils.isEmpty(item.playUrl)) {
                                iterator.remove()
                            }
                        }
                        view!!.onDataLoaded(listResponse, firstLoad)
                    }
                }

                override fun onError(e: ErrorInfo) {
                    LogUtils2.e("------请求分类 ldx onFailure e = $e")
                    if (isViewAttached) {
                        view!!.onLoadFinished(firstLoad)
                    }
                }
            },
            MainVideoListBean::class.java
        )
    }

    fun openPreview(item: MediaItem, pageType: Int) {
        // Passes the page after the current one. After a first load pageIndex is 0, so the preview
        // gets 1.
        CallPreAct.start(activity, item, requestId, pageIndex + 1, pageType)
    }
}
