/*
 * Fetches pages of wallpaper videos by sort type for an OnDataLoadListener, and sets a static
 * wallpaper from an item's cover image. loadVideos shows the progress dialog and records the sort
 * type and page, then loadPage posts the request. Its onFinish callback dismisses the dialog while
 * the view is still attached. setWallpaper and setStaticWallpaper download the cover into the disk
 * cache with FileDownloader, pass the saved file to AppWallPaperService, and report a download
 * failure with a toast.
 */
package com.ralnoren.easy.songs.ui.callshow

import android.text.TextUtils
import android.view.Gravity
import com.android.easy.songs.R
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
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
import com.ralnoren.easy.songs.ui.callback.DataLoadListeners.OnDataLoadListener
import com.ralnoren.easy.songs.ui.view.service.AppWallPaperService
import com.easy.songs.utils.CacheDirs
import com.easy.songs.utils.DownloadListenerAdapter
import java.io.File

class WallpaperPresenter(view: OnDataLoadListener) :
    BasePresenter<OnDataLoadListener>(view) {

    /**
     * One-based page counter. sortType starts at its default value. Both change only through
     * loadVideos with a non-empty type, and pageIndex also changes through the increment in
     * loadPage.
     */
    private var pageIndex = 1
    private var sortType = "推荐"

    fun loadVideos(type: String, page: Int, firstLoad: Boolean) {
        DialogManager.getInstance().show(activity)
        // An empty type keeps the previous sort type and page and ignores the page argument, so
        // loading continues from the stored position. With a type set and page 3, a first load
        // requests page 3, while a later load requests page 4 because loadPage adds one.
        if (!TextUtils.isEmpty(type)) {
            sortType = type
            pageIndex = page
        }
        loadPage(firstLoad)
    }

    fun setStaticWallpaper(detailBean: MediaItem, type: Int) {
        DialogManager.getInstance().show(activity, "正在设置...")
        LogUtils2.d("-------->> 正在设置静态壁纸 url = " + detailBean.coverUrl + ",type = " + type)
        val url = detailBean.coverUrl
        // The second setPath argument makes this path a directory, so the downloader chooses the
        // file name, and the code reads it back from targetFilePath.
        val cacheFilePath = CacheDirs.DiskCacheDir.getDiskCacheDir() + File.separator + "staticwall"
        FileDownloader.getImpl().create(url)
            .setPath(cacheFilePath, true)
            .setListener(object : DownloadListenerAdapter() {
                override fun completed(task: BaseDownloadTask) {
                    DialogManager.getInstance().dismiss()
                    // The dialog is dismissed before this check, so it closes even when the view
                    // has gone. The wallpaper is then set only for an attached view.
                    if (!isViewAttached) return
                    val targetFilePath = task.targetFilePath
                    LogUtils2.d("-------->> 正在设置静态壁纸 targetFilePath = $targetFilePath")
                    if (TextUtils.isEmpty(targetFilePath)) {
                        ToastUtils.showLong("设置失败,请检查网络后再试")
                    } else {
                        // A false result shows no message. Only a true result shows the centered
                        // short success toast built from the view_set_success layout.
                        if (AppWallPaperService.setStaticWallpaper(
                                activity,
                                targetFilePath,
                                type
                            )
                        ) {
                            ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
                            ToastUtils.getDefaultMaker().setDurationIsLong(false).show(ViewUtils.layoutId2View(R.layout.view_set_success))
                        }
                    }
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    LogUtils2.d("-------->> 正在设置静态壁纸 error = " + e.message)
                    DialogManager.getInstance().dismiss()
                    ToastUtils.showLong("设置失败,请检查网络后再试")
                }
            }).start()
    }

    fun setWallpaper(detailBean: MediaItem, type: Int) {
        // Every wallpaper request takes the static route using the cover image, and type is passed
        // through unchanged.
        setStaticWallpaper(detailBean, type)
    }

    private fun loadPage(firstLoad: Boolean) {
        if (!firstLoad) {
            pageIndex += 1
        }
        val params = RequestParams()
        params.put("load_type", "first_load")
        params.put("pageIndex", pageIndex.toString())
        params.put("sort", sortType)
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
                    if (!isViewAttached) return
                    // Items are handed over without removing ones that lack a playUrl. A null or
                    // empty result ends the load through onLoadFinished.
                    if (result != null && result.data != null && result.data.list != null && result.data.list.size != 0) {
                        val listResponse = MediaListResponse()
                        listResponse.items = result.data.list
                        view!!.onDataLoaded(listResponse, firstLoad)
                    } else {
                        view!!.onLoadFinished(firstLoad)
                    }
                }

                override fun onError(e: ErrorInfo) {
                    LogUtils2.e("------请求预览 ldx onFailure e = $e")
                    if (isViewAttached) {
                        view!!.onLoadFinished(firstLoad)
                    }
                }
            },
            MainVideoListBean::class.java
        )
    }
}
