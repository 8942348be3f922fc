/*
 * Gates a feature behind an ad. unlockFunction picks the interstitial or reward path from
 * CutCounter's count, and both paths reach loadAd, which shows the ad as soon as AdManager loads
 * it. The caller's UnlockListener hears onFailure on a load error, and onSuccess once the ad
 * finishes, after the counter for funName has been reset. showUnlockLoading wraps this in a
 * full-window loading page whose three icons IconCycleTimer cycles until a result arrives. When
 * the ad shows, mode selects which timed tip toasts are posted on the main handler.
 */
package com.easy.songs.utils

import com.easy.songs.utils.PrefsHelper.CutCounter
import android.app.Activity
import android.app.Application
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.ad.sdk.AdManager
import com.ad.sdk.display.AdDisplay
import com.ad.sdk.listener.AdListener
import com.android.easy.songs.R
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.syretec.common.app.AppManager
import com.syretec.common.utils.ActivityStateUtil
import com.syretec.common.utils.LogUtils2

object RewardAdHelper {

    /**
     * Result of one unlock attempt: loadAd calls onFailure after a load error and onSuccess after
     * the ad finishes, whether or not it rewarded.
     */
    interface UnlockListener {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Posts the same long tip toast at the top with a y offset of 200, at 1000 ms and again at
     * 5000 ms after the ad shows.
     */
    fun scheduleToasts() {
        AppManager.getInstance().mainHandler.postDelayed({
            ToastUtils.getDefaultMaker().setGravity(
                Gravity.TOP,
                0,
                200
            )
            ToastUtils.getDefaultMaker().setDurationIsLong(true).show(ViewUtils.layoutId2View(R.layout.view_unlock_tip_toast))
        }, 1000)
        AppManager.getInstance().mainHandler.postDelayed({
            ToastUtils.getDefaultMaker().setGravity(
                Gravity.TOP,
                0,
                200
            )
            ToastUtils.getDefaultMaker().setDurationIsLong(true).show(ViewUtils.layoutId2View(R.layout.view_unlock_tip_toast))
        }, 5000)
        // Gravity set on the default maker carries over to later toasts, so this last post sets it
        // back to center after both tips have been shown.
        AppManager.getInstance().mainHandler.postDelayed({
            ToastUtils.getDefaultMaker().setGravity(
                Gravity.CENTER,
                0,
                0
            )
        }, 6000)
    }

    /**
     * Uses the same timing as scheduleToasts but shows the bell tip layout. loadAd uses it for any
     * mode other than 1 and -1.
     */
    private fun scheduleBellToasts() {
        AppManager.getInstance().mainHandler.postDelayed({
            ToastUtils.getDefaultMaker().setGravity(
                Gravity.TOP,
                0,
                200
            )
            ToastUtils.getDefaultMaker().setDurationIsLong(true).show(ViewUtils.layoutId2View(R.layout.view_unlock_tip_toast_bell))
        }, 1000)
        AppManager.getInstance().mainHandler.postDelayed({
            ToastUtils.getDefaultMaker().setGravity(
                Gravity.TOP,
                0,
                200
            )
            ToastUtils.getDefaultMaker().setDurationIsLong(true).show(ViewUtils.layoutId2View(R.layout.view_unlock_tip_toast_bell))
        }, 5000)
        AppManager.getInstance().mainHandler.postDelayed({
            ToastUtils.getDefaultMaker().setGravity(
                Gravity.CENTER,
                0,
                0
            )
        }, 6000)
    }

    /**
     * Inflates the loading page, starts the icon cycle and requests the unlock in mode 1 with a
     * 3000 delay, then attaches the page to the window's decor view. Either callback cancels the
     * timer and removes the page before it passes the result on.
     */
    fun showUnlockLoading(activity: Activity, funName: String, listener: UnlockListener) {
        val view = LayoutInflater.from(activity).inflate(R.layout.view_unlock_loading_page, null, false)
        val oval1 = view.findViewById<ImageView>(R.id.view_unlock_loading_oval1)
        val oval2 = view.findViewById<ImageView>(R.id.view_unlock_loading_oval2)
        val oval3 = view.findViewById<ImageView>(R.id.view_unlock_loading_oval3)

        val iconArray = arrayOf(
            R.mipmap.app_unlock_tip_oval1,
            R.mipmap.app_unlock_tip_oval2,
            R.mipmap.app_unlock_tip_oval3
        )

        // 5000 ms at 200 ms steps gives about 25 ticks. onFinish does nothing, so the icons stop
        // changing after that while the page stays up until a callback arrives.
        val cycleTimer = IconCycleTimer(
            oval1 = oval1,
            icons = iconArray,
            oval2 = oval2,
            oval3 = oval3,
            millisInFuture = 5000,
            countDownInterval = 200,
        )
        cycleTimer.start()

        val rootView = activity.window.decorView as FrameLayout
        unlockFunction(funName, 1, 3000, object : UnlockListener {
            override fun onSuccess() {
                // If the activity is going away, the result is dropped and the caller's listener
                // is not called.
                if (ActivityStateUtil.isDestroyedOrFinishing(activity)) {
                    return
                }
                cycleTimer.cancel()
                rootView.removeView(view)
                listener.onSuccess()
            }

            override fun onFailure() {
                if (ActivityStateUtil.isDestroyedOrFinishing(activity)) {
                    return
                }
                cycleTimer.cancel()
                rootView.removeView(view)
                listener.onFailure()
            }

        })
        rootView.addView(view)
    }

    /**
     * A CountDownTimer that rotates icons through three image views on each tick. If oval1 is null
     * nothing changes. When oval1 is set, oval2 and oval3 must be set too, or the !! throws.
     */
    class IconCycleTimer(
        private val oval1: ImageView?,
        private val icons: Array<Int>,
        private val oval2: ImageView?,
        private val oval3: ImageView?,
        millisInFuture: Long,
        countDownInterval: Long
    ) : CountDownTimer(millisInFuture, countDownInterval) {
        private var tickCount = 0
        override fun onTick(millisUntilFinished: Long) {
            // Each oval is one step ahead of the one before it. With three icons at tickCount 1,
            // oval1 gets icons[2], oval2 icons[0] and oval3 icons[1]. At tick 2 they move to
            // indexes 0, 1 and 2.
            tickCount++
            if (oval1 != null) {
                oval1.setImageResource(icons[(tickCount + 1) % icons.size])
                oval2!!.setImageResource(icons[(tickCount + 2) % icons.size])
                oval3!!.setImageResource(icons[(tickCount + 3) % icons.size])
            }
        }

        override fun onFinish() {
        }
    }

    /**
     * Every third unlock, as counted by CutCounter.getCutCount, takes the interstitial route. All
     * others, including a count of 0, take the reward route.
     */
    fun unlockFunction(funName: String, mode: Int, delay: Long, listener: UnlockListener) {
        val unlockCount = CutCounter.getCutCount()
        LogUtils2.d("--------->>> unlockFunction  unlockCount = ${unlockCount}")
        // For example, counts 3 and 6 take the interstitial branch, while 0, 1, 2 and 4 do not.
        if (unlockCount % 3 == 0 && unlockCount > 0) {
            requestInterstitialAd(funName, mode, delay, listener)
            return
        }
        requestRewardAd(funName, mode, delay, listener)
    }

    private fun requestInterstitialAd(funName: String, mode: Int, delay: Long, listener: UnlockListener) {
        loadAd("10001", mode, delay, funName, listener)
    }

    private fun requestRewardAd(funName: String, mode: Int, delay: Long, listener: UnlockListener) {
        loadAd("10001", mode, delay, funName, listener)
    }

    /**
     * Loads through AdManager with the application from AppManager rather than an activity, and
     * onLoaded shows the ad straight away.
     */
    private fun loadAd(placementId: String, mode: Int, delay: Long, funName: String, listener: UnlockListener) {
        val application: Application = AppManager.getInstance().getApplication()
        AdManager.load(application, placementId, object : AdListener {
            override fun onLoaded(ad: AdDisplay) {
                ad.show()
            }

            override fun onError(msg: String) {
                listener.onFailure()
            }

            override fun onShow() {
                // mode -1 shows no tips, 1 shows the plain tip toasts, and any other value shows
                // the bell tip toasts.
                if (mode == -1) {
                    return
                }
                if (mode == 1) {
                    scheduleToasts()
                } else {
                    scheduleBellToasts()
                }
            }

            override fun onClick() {

            }

            // The counter for funName is reset and success is reported whether rewarded is true or
            // false.
            override fun onFinish(rewarded: Boolean) {
                CutCounter.resetByKey(funName)
                listener.onSuccess()
            }
        })
    }

}
