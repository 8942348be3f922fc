/*
 * Shows a scrollable preview of wallpaper items, starting from the item passed in, and lets the
 * user apply one as a live video wallpaper or a static picture wallpaper. start packs the item,
 * request id, page and page type into an intent; initEvents reads them back, puts that item in the
 * list, builds the adapter and asks the presenter for more items, which return through
 * onDataLoaded or onLoadFinished. A tap goes through applyWallpaper, which throttles and checks
 * unlock state, then checkAndSetVideo, which branches on pageType into the static path
 * (permission, placement dialog, presenter) or the video path (system live wallpaper screen, then
 * onActivityResult). pendingItem and currentSetVideoUrl carry state across those asynchronous
 * returns, and the lifecycle callbacks pause, restart and release the adapter's player.
 */
package com.ralnoren.easy.songs.ui.view.activity

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.android.easy.songs.R
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.meltanor.module.psongs.throttle.ClickThrottle
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.belromex.jdn.plugin.util.UrlKeyUtils
import com.syretec.common.utils.LogUtils2
import com.syretec.common.utils.PermissionUtils
import com.syretec.common.utils.SpUtils
import com.ralnoren.easy.songs.adapter.WallpaperVideoAdapter
import com.ralnoren.easy.songs.core.DialogManager
import com.ralnoren.easy.songs.dialog.VipGuideDialog
import com.ralnoren.easy.songs.dialog.WallpaperSetDialog
import com.ralnoren.easy.songs.model.ActiveRemoteConfig
import com.ralnoren.easy.songs.model.MediaListResponse
import com.ralnoren.easy.songs.model.MediaListResponse.MediaItem
import com.ralnoren.easy.songs.ui.base.BaseActivity
import com.ralnoren.easy.songs.ui.callback.DataLoadListeners
import com.ralnoren.easy.songs.ui.callshow.WallpaperPresenter
import com.ralnoren.easy.songs.ui.view.service.AppWallPaperService
import com.ralnoren.easy.songs.ui.view.widget.media.media.VideoPlayRecyclerView
import com.easy.songs.utils.PrefsHelper.CutCounter
import com.easy.songs.utils.VideoCacheMgr
import com.easy.songs.utils.VideoKeyPrefs
import java.io.Serializable

class CallPreAct : BaseActivity<WallpaperPresenter>(), DataLoadListeners.OnDataLoadListener {

    companion object Starter {
        /**
         * The extra keys here must match the ones read in initEvents; item is cast to
         * Serializable, so MediaItem must be Serializable for the extra to be stored.
         */
        fun start(ctx: Context, item: MediaListResponse.MediaItem?, requestId: String,currentPage: Int ,pageType:Int) {
            var intent = Intent(ctx, CallPreAct::class.java)
            intent.putExtra("data", item as Serializable?)
            intent.putExtra("requestId", requestId)
            intent.putExtra("currentPage", currentPage)
            intent.putExtra("pageType", pageType)
            // FLAG_ACTIVITY_NEW_TASK lets ctx be a non-Activity context such as an application or
            // service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }
    }

    override fun createPresenter(): WallpaperPresenter {
        return WallpaperPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.act_call_pre
    }

    /**
     * Stays null unless the intent carried an item; initEvents passes it to the presenter with !!,
     * so callers of start must supply it.
     */
    private var requestId: String? = null;
    private var currentPage: Int = 0;
    private var adapter: WallpaperVideoAdapter? = null
    /**
     * The adapter gets this same list in initAdapter, so every change here must be followed by an
     * adapter notify call to be shown.
     */
    private val items = ArrayList<MediaItem>()

    private var currentSetVideoUrl:String?=null
    /**
     * A static item waiting for storage permission; onRequestPermissionsResult retries it after a
     * grant.
     */
    private var pendingItem: MediaItem? = null;

    /**
     * Only the value 2 takes the static branch in checkAndSetVideo; any other value takes the
     * video branch. It also suffixes the tip flag key.
     */
    private var pageType = 1;//1视频，2静态壁纸

    override fun initViews() {
        super.initViews()
        // Only load-more is used: pull-to-refresh is off, and auto load-more fires even when the
        // list does not fill the screen.
        findViewById<SmartRefreshLayout>(R.id.call_pre_refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.call_pre_refreshLayout).setEnableAutoLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.call_pre_refreshLayout).setEnableLoadMoreWhenContentNotFull(true)
        findViewById<SmartRefreshLayout>(R.id.call_pre_refreshLayout).setEnableRefresh(false)
        //清空数据并重新加载
        findViewById<SmartRefreshLayout>(R.id.call_pre_refreshLayout).setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Each load-more empties the list first, so the list then holds only what the next
                // onDataLoaded appends. This call passes "" and -1 with false, while the first
                // call in initEvents uses the intent values with true.
                items.clear()
                adapter?.notifyDataSetChanged()
                presenter.loadVideos("", -1, false)
            }
        })

    }

    override fun initData() {
        super.initData()
        //销毁页面
        findViewById<ImageView>(R.id.act_call_pre_arrow).setOnClickListener {
            finish()
        }
    }

    override fun initEvents() {
        super.initEvents()

        //传参
        val itemData = intent.getSerializableExtra("data")
        // Without an item the screen closes and returns early, so neither the tip nor its flag is
        // touched.
        if(itemData!=null){

            // The cast throws if the extra is some other Serializable type.
            val item = itemData as MediaItem

            //这个 requestId 一定要传回去
            requestId = intent.getStringExtra("requestId")
            //页码
            currentPage = intent.getIntExtra("currentPage", 0)
            //页面类型
            pageType = intent.getIntExtra("pageType", 1)
            isViewAttached()
            items.add(item)
            //初始化适配器
            initAdapter()
            // The list already holds the passed item, so the preview shows it before this request
            // returns.
            presenter.loadVideos(requestId!!, currentPage, true)
        }else{
            //数据为空，关闭页面
            finish()
            return
        }


        //是否展示过新手引导
        if(SpUtils.getBoolean("call_pre_page_type_tip_"+pageType,false).not()){
            showTip()
        }else{
            findViewById<LottieAnimationView>(R.id.act_call_pre_lottie_layer).visibility = View.GONE
        }

        //设置 true，表示已经展示过
        SpUtils.putBoolean("call_pre_page_type_tip_"+pageType,true)


    }

    /**
     * 展示新手引导
     */
    private fun showTip(){
        findViewById<LottieAnimationView>(R.id.act_call_pre_lottie_layer).visibility = View.VISIBLE
        //设置动画重复次数
        findViewById<LottieAnimationView>(R.id.act_call_pre_lottie_layer).repeatCount = 2
        findViewById<LottieAnimationView>(R.id.act_call_pre_lottie_layer).addAnimatorListener(object: Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                //动画播放完后隐藏
                findViewById<LottieAnimationView>(R.id.act_call_pre_lottie_layer).visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        findViewById<LottieAnimationView>(R.id.act_call_pre_lottie_layer).playAnimation()
    }

    private fun isViewAttached() {
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        // The adapter gets the activity's items list by reference.
        adapter = WallpaperVideoAdapter(getActivity(), items,pageType);
        findViewById<VideoPlayRecyclerView>(R.id.frag_home_rv_video).setAdapter(adapter)
        //设置 item 点击事件
        adapter!!.setClickListener(object : WallpaperVideoAdapter.OnItemClickListener {
            override fun onItemClick(item: MediaItem) {
                applyWallpaper(item)
            }
        })
    }


    /**
     * 应用壁纸
     */
    private fun applyWallpaper(item: MediaItem) {

        // 防止频繁点击
        if (!ClickThrottle.isFastClickAllowed()) return

        // The key comes from playUrl on both page types and is used for the unlock check and for
        // the unlock dialog.
        val videoKey = UrlKeyUtils.urlToKey(item.playUrl)
        // 判断当前视频解锁状态，判断是否弹出解锁弹窗
        if (CutCounter.isNotDismissed(videoKey) || ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow()) {
            checkAndSetVideo(item)
        } else {
            //暂停视频
            adapter?.pausePlayer()
            //弹出解锁弹窗
            VipGuideDialog.create(
                this,
                videoKey, 1,object :VipGuideDialog.UnlockCallback{
                    override fun onUnlocked() {
                        //解锁后设置壁纸
                        DialogManager.getInstance().dismiss()
                        checkAndSetVideo(item)
                        SpUtils.putBoolean("is_use_wall",true)
                    }

                }
            ).setOnDismissListener{
                //弹窗关闭后，继续播放视频
                adapter?.playFromStart()
            }
        }

    }

    /**
     * 检查是否可以设置壁纸
     */
    private fun checkAndSetVideo(item: MediaItem) {
        //静态壁纸
        if (pageType == 2) {
            // An item with an empty URL stops here with a toast and nothing is stored.
            if (TextUtils.isEmpty(item.picUrl)) {
                ToastUtils.showShort("加载数据错误，请刷新后再试")
                return
            }

            //静态壁纸
            chooseAndSet(item)
        } else {
            //返回数据错误时，进行提示
            if (TextUtils.isEmpty(item.playUrl)) {
                ToastUtils.showShort("加载数据错误，请刷新后再试")
                return
            }

            //视频壁纸
            val proxy = VideoCacheMgr.getInstance().getProxy()
            //缓存完了才去设置壁纸
            if (proxy.isCached(item.playUrl)) {
                LogUtils2.d("------------->>> 保存地址 proxyUrl = " + proxy.getProxyUrl(item.playUrl))

                // Recorded before the system wallpaper screen opens, because onWallpaperSet may run
                // later from onActivityResult and reads this field to save the key.
                currentSetVideoUrl = item.playUrl
                //跳转设置壁纸页面
                if (AppWallPaperService.setLiveWallpaper(
                        this,
                        proxy.getProxyUrl(item.playUrl),
                        12340
                    )
                ) {
                    //壁纸设置成功
                    onWallpaperSet()
                }
            } else {
                ToastUtils.showShort("正在缓存视频")
            }
        }

    }


    /**
     * 选择壁纸保存地址
     */
    private fun chooseAndSet(item: MediaItem) {

        // Without every permission, the item is stored, a request is made with code 11234, and the
        // method returns. onRequestPermissionsResult calls back into this method.
        if (!PermissionUtils.hasPermissions(this, *SplashActivity.permissionsRequired)) {
            //保存数据，授权后继续设置
            pendingItem = item

            PermissionUtils.requestPermissions(
                this,
                SplashActivity.permissionsRequired,
                11234
            )
            return
        }

        // 选择壁纸设置位置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            WallpaperSetDialog.create(this).setOnOptionSelectedListener(object :
                WallpaperSetDialog.OnOptionSelectedListener {
                override fun onOptionSelected(dialog: WallpaperSetDialog, selection: Int) {
                    dialog.dismiss()
                    presenter?.setWallpaper(item, selection)
                }
            })
        } else {
            // 兼容低版本
            presenter?.setWallpaper(item, 3)
        }
    }



    override fun onResume() {
        super.onResume()
        // Each resume restarts the adapter's player, which onPause paused.
        adapter?.restartPlayer()
    }

    override fun onPause() {
        super.onPause()
        adapter?.pausePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after super.onDestroy; adapter stays null if initEvents finished
        // early.
        adapter?.releasePlayer()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)



        // 11234 matches chooseAndSet. The pending item is retried only when every permission in
        // SplashActivity.permissionsRequired is granted; on denial it stays stored and nothing happens.
        if (requestCode == 11234) {

            //授权后重新选择壁纸设置位置
            if (PermissionUtils.hasPermissions(
                    this,
                    *SplashActivity.permissionsRequired
                )
            ) {
                pendingItem?.let { chooseAndSet(it); }
            }

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)



        LogUtils2.i("设置壁纸 ---->>> requestCode = 12340,resultCode = ${resultCode}")

        // 12340 must match the request code passed to setLiveWallpaper in checkAndSetVideo.
        if (requestCode == 12340) {

            // A result other than RESULT_OK can still count as success. For example,
            // RESULT_CANCELED while a live wallpaper is active gives true.
            val isSetWallpaper: Boolean = when {
                // 标准返回（大多数情况）
                resultCode == RESULT_OK -> true
                // 特殊情况：检查当前壁纸状态
                else -> AppWallPaperService.isLiveWallpaperSet(this)
            }

            if (isSetWallpaper) {
                //壁纸设置成功
                onWallpaperSet()
            }
        }

    }

    /**
     * 壁纸设置成功
     */
    private fun onWallpaperSet() {
        // Each success shows a centered custom toast inflated from view_set_success.
        val proxy = VideoCacheMgr.getInstance().getProxy()
        //显示设置壁纸结果
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(ViewUtils.layoutId2View(R.layout.view_set_success))

        //保存视频信息
        currentSetVideoUrl?.let{
            // Maps the proxy URL to the raw play URL; this step is skipped when no video URL was
            // recorded.
            val videoUrl = proxy.getProxyUrl(currentSetVideoUrl)
            VideoKeyPrefs.saveVideoKey(videoUrl,it)
        }

        // The adapter identifies the current wallpaper by its proxy URL, not the raw play URL.
        adapter?.setCurrentWallpaperId(proxy.getProxyUrl(currentSetVideoUrl))
    }


    override fun onDataLoaded(result: MediaListResponse, firstLoad: Boolean) {
        LogUtils2.d("------------->>> 预览 = onGetMainData = " + result.items.size + ",firstLoad = "+firstLoad)

        // Ends the load-more indicator as successful so the next load-more can fire.
        findViewById<SmartRefreshLayout>(R.id.call_pre_refreshLayout).finishLoadMore(true)


        //追加合并数据
        items.addAll(result.items)


        // Playback starts only for the first result, once the seeded item and the new items are in
        // the list.
        if(firstLoad){
            //第一次加载的时需要播放数据
            adapter?.playFromStart()
        }

        //刷新数据
        adapter?.notifyDataSetChanged()

    }

    /**
     * Only on the first load does this also start playback, so the seeded item plays even when
     * onDataLoaded is not reached.
     */
    override fun onLoadFinished(firstLoad: Boolean) {
        LogUtils2.d("------------->>> 预览 = onGetMainDataFail firstLoad = "+firstLoad)


        if(firstLoad){
            //第一次加载的时需要播放数据
            adapter?.playFromStart()
        }

    }
}
