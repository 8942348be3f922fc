/*
 * Fetches a tab list over HTTP and passes it to an ItemSelectListeners.OnItemSelectedListener
 * view. loadData sends a GET request with empty parameters and gives the response parsed as
 * CallTabResponse to an anonymous callback. Each callback step checks isViewAttached before
 * touching the view or the shared dialog, so a detached view gets nothing. A response with at
 * least one tab goes to onTabsLoaded. A missing or empty response, or a failed request, goes to
 * onEmpty, and the dialog is dismissed when the request finishes.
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
import com.ralnoren.easy.songs.ui.callback.ItemSelectListeners

class HomeWallPresenter(view: ItemSelectListeners.OnItemSelectedListener) :
    BasePresenter<ItemSelectListeners.OnItemSelectedListener?>(view) {

    companion object {
        /**
         * Runs once, when the class is first initialized, and sets the library-wide static footer
         * finish text to an empty string.
         */
        init {
            ClassicsFooter.REFRESH_FOOTER_FINISH = ""
        }
    }

    fun loadData() {
        val params = RequestParams()
        HttpManager.getInstance().requestGetWithParamsFlag(
            "https://storage.example//json/page/wall_tbs_dynamic"
            , params
            , object : ResponseCallback<CallTabResponse?>() {
                override fun onFinish() {
                    super.onFinish()
                    if (isViewAttached()) {
                        DialogManager.getInstance().dismiss()
                    }
                }

                override fun onSuccess(result: CallTabResponse?) {
                    LogUtils2.log("------请求首页 main tab onSuccess result = $result")
                    if (isViewAttached()) {
                        // A null result, null tabs or an empty tab list all count as empty, so
                        // onTabsLoaded only ever receives at least one tab.
                        if (result == null || result.tabs == null || result.tabs!!.isEmpty()) {
                            onEmpty()
                        } else {
                            view!!.onTabsLoaded(result)
                        }
                    }
                }

                override fun onError(e: ErrorInfo) {
                    LogUtils2.log("------请求首页 main tab onFailure e = $e")
                    if (isViewAttached()) {
                        onEmpty()
                    }
                }
            }, CallTabResponse::class.java, true
        )
    }

    private fun onEmpty() {

    }
}
