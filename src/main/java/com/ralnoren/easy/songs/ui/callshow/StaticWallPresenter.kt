/*
 * Presenter that fetches the static wall tab list. loadData sends one GET through HttpManager,
 * which parses the body into CallTabResponse and reports the outcome through the callback. A
 * non-empty tab list goes to the view's onTabsLoaded, and anything else goes to onEmpty. Each
 * callback checks isViewAttached first, so a response that lands after the view detaches changes
 * nothing.
 */
package com.ralnoren.easy.songs.ui.callshow

import com.scwang.smart.refresh.footer.ClassicsFooter
import com.syretec.common.net.HttpManager
import com.syretec.common.net.callback.ResponseCallback
import com.syretec.common.net.http.error.ErrorInfo
import com.syretec.common.net.params.RequestParams
import com.syretec.common.utils.LogUtils2
import com.ralnoren.easy.songs.core.DialogManager
import com.ralnoren.easy.songs.model.CallTabResponse
import com.ralnoren.easy.songs.ui.base.BasePresenter
import com.ralnoren.easy.songs.ui.callback.VideoItemListeners

/**
 * Loads the static wall tab list and passes it to the click listener.
 */
class StaticWallPresenter(listener: VideoItemListeners.OnItemClickListener) : BasePresenter<VideoItemListeners.OnItemClickListener>(listener) {
    companion object {
        /**
         * Runs once per process, when the class is first initialized, before any presenter
         * instance is created.
         */
        init {
            // Clears a label text that ClassicsFooter shares across all instances
            ClassicsFooter.REFRESH_FOOTER_FINISH = ""
        }
    }

    fun loadData() {
        val avRequestParams = RequestParams()
        // Each call issues its own request with empty params, and the class argument names the
        // type the body is parsed into.
        HttpManager.getInstance().requestGetWithParamsFlag("https://storage.example//json/page/wall_tbs_static", avRequestParams,
            object : ResponseCallback<CallTabResponse>() {
                override fun onFinish() {
                    super.onFinish()
                    // The shared progress dialog is dismissed only while this presenter is active.
                    if (isViewAttached) {
                        DialogManager.getInstance().dismiss()
                    }
                }

                override fun onSuccess(result: CallTabResponse?) {
                    LogUtils2.d("------请求首页 main tab onSuccess result = $result")
                    // Results that arrive for a detached view are dropped after the log line
                    // above.
                    if (isViewAttached) {
                        // A null result, null tabs or an empty tab list is handled the same as a
                        // failure and routed to onEmpty.
                        if (result == null || result.tabs == null || result.tabs.isEmpty()) {
                            onEmpty()
                            return
                        }
                        // view is force-unwrapped, so it must be set whenever isViewAttached is true.
                        view!!.onTabsLoaded(result)
                    }
                }

                override fun onError(e: ErrorInfo) {
                    LogUtils2.d("------请求首页 main tab onFailure e = $e")
                    // While attached, an error takes the same onEmpty path as an empty tab list.
                    if (isViewAttached) {
                        onEmpty()
                    }
                }
            }, CallTabResponse::class.java, true
        )
    }

    private fun onEmpty() {

    }

}
