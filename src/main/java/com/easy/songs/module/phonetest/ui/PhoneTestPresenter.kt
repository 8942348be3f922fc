/*
 * Runs a screen where a phone number is entered and a rewarded video ad must be watched before a
 * prize is granted. submitPhoneNumber checks the input, opens a waiting dialog, then either shows
 * an already loaded ad after a 2-second delay or loads one and shows it. Both ad listeners send a
 * completed view to grantReward, which draws a prize, keeps it for rewardItem and reports it to
 * the view. canClose and startRewardFlow are separate steps, called by the view, that open other
 * panels.
 */
package com.easy.songs.module.phonetest.ui

import android.os.Handler
import android.text.TextUtils
import com.syretec.common.app.AppManager
import com.syretec.common.utils.ToastUtils
import com.ralnoren.easy.songs.core.DialogManager
import com.ralnoren.easy.songs.model.LuckCatDrawItem
import com.ralnoren.easy.songs.ui.base.BasePresenter
import com.easy.songs.utils.ConfigUtils
import com.easy.songs.utils.LuckyPhoneRewards
import com.easy.songs.utils.RewardAdManager
import mobi.android.nad.AdShowable
import mobi.android.nad.RewardAd
import java.util.Random

class PhoneTestPresenter(view: PhoneTestContracts.PhoneTestView) : BasePresenter<PhoneTestContracts.PhoneTestView>(view) {

    /**
     * Holds the last draw result: null until grantReward runs, and set back to null when a draw
     * fails.
     */
    private var reward: LuckCatDrawItem? = null
    /**
     * Becomes true on the first canClose call and is never reset.
     */
    private var saveViewShown: Boolean = false
    private var from: String? = null

    val rewardItem: LuckCatDrawItem?
        get() {
            return reward
        }

    fun getFrom(): String? {
        return from
    }

    /**
     * Reads the "from" extra from the launching intent; it stays null when the intent or its
     * extras are missing.
     */
    init {
        val intent = activity.intent
        val extras = intent?.extras
        from = extras?.getString("from")
    }

    fun submitPhoneNumber(inputPhoneNumber: String) {
        // Only the length is checked, so any 11-character string passes, for example
        // "abcdefghijk".
        if (TextUtils.isEmpty(inputPhoneNumber) || inputPhoneNumber.length != 11) {
            view.onPhoneTestError("手机号格式错误哦~")
            return
        }
        showRewardDialog()
    }

    private fun showRewardDialog() {
        DialogManager.getInstance().show(activity, true, "看完视频即可领取奖励哦~")

        // With an ad already loaded, the dialog stays up for 2000 ms and is then dismissed just
        // before the ad shows; otherwise the load listener dismisses it.
        if (RewardAd.isReady("10001")) {
            AppManager.getInstance().mainHandler.postDelayed(object : Runnable {
                override fun run() {
                    DialogManager.getInstance().dismiss()
                    showReadyRewardAd()
                }
            }, 2000)
        } else {
            loadAndShowRewardAd()
        }
    }

    /**
     * Returns false on the first call after showing the save view and true on every later call, so
     * only the first close attempt is stopped.
     */
    fun canClose(): Boolean {
        if (this.saveViewShown) {
            return true
        }
        // Only the first call lets the view react
        view.onSaveViewShown()
        this.saveViewShown = true
        return false
    }

    fun startRewardFlow() {
        showProgress()
        // Handler() uses the calling thread's Looper, so this must run on a thread that has one,
        // such as the main thread.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                dismissProgress()
                view.onAcquireViewShown()
            }
        }, 2000L)
    }

    private fun showReadyRewardAd() {
        // The listener is registered under the same ad id that RewardAd.show uses below, and it is
        // added before show is called.
        RewardAdManager.getInstance().addRewardCallback("10001", object : RewardAd.RewardAdListener {
            override fun onAdShown() {
            }

            override fun onError(s: String) {
                ToastUtils.show("非常抱歉，加载广告失败了,请检查网络后稍后再试")
            }

            // The result flag is ignored, so every onRewarded call grants the prize.
            override fun onRewarded(result: Boolean) {
                grantReward()
                preloadAd()
            }

            override fun onSkipped() {
                showWatchVideoTip()
            }

            override fun onLoaded(rewardAdResponse: AdShowable) {
            }
        })
        RewardAd.show("10001")
    }

    private fun preloadAd() {
        RewardAdManager.getInstance().preloadRewardAd("10001")
    }

    private fun grantReward() {
        // The popup is marked as shown even when the view is detached and no prize is drawn.
        ConfigUtils.VoiceAppState.setPopupShown("active_a_l_y_h_a_sp_h_o_t_s_t_p_a_")
        if (!isViewAttached) {
            return
        }
        val item = LuckyPhoneRewards.getSignReward()
        // Set before the null check, so rewardItem returns null after a failed draw.
        reward = item
        if (item == null) {
            view.onPhoneTestError("系统错误")
            return
        }
        if (item != null) {
            LuckyPhoneRewards.addPart(item.getDrawPartType())
            // Random().nextInt(8000) gives 0..7999, so the number sent to the view is between 3000
            // and 10999.
            view.onPhoneTestSuccess(item, (Random().nextInt(8000) + 3000).toString())
        }
    }

    private fun loadAndShowRewardAd() {
        // Unlike the listener in showReadyRewardAd, onError here also dismisses the waiting
        // dialog.
        val listener: RewardAd.RewardAdListener = object : RewardAd.RewardAdListener {
            override fun onError(error: String) {
                ToastUtils.show("非常抱歉，加载广告失败了,请检查网络后稍后再试")
                DialogManager.getInstance().dismiss()
            }

            override fun onRewarded(result: Boolean) {
                grantReward()
                preloadAd()
            }

            override fun onSkipped() {
                showWatchVideoTip()
            }

            override fun onLoaded(rewardAdResponse: AdShowable) {
                rewardAdResponse.show()
                DialogManager.getInstance().dismiss()
            }

            override fun onAdShown() {
            }
        }
        RewardAd.loadAndShow(AppManager.getInstance().context, "10001", listener)
    }

    private fun showWatchVideoTip() {
        ToastUtils.show("观看完视频就可以领取奖励了哦~")
    }
}
