/*
 * Runs rewarded-video and banner ad flows and connects each one to reward tasks in TaskFacade.
 * show picks a space id by type and loads a rewarded video; when the video closes, dispatchByType
 * requests the "10002" task, pays the sign-in doubling amount, or waits on "10002" again.
 * requestRewardAd checks task "10005" against limits and amount policy, asks for confirmation,
 * then loads an ad and waits on that task, reporting through the caller's ProgressListener. Reward
 * popups all go through showAdWithFlag: loadBanner fills their banner slot, and closing the popup
 * fires the optional RewardCallback.
 */
package com.seltalia.coin.reward

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.gd.coin.R
import com.fentalix.earn.common.net.EventTracker
import com.fentalix.earn.reward.model.IssueMoneyInfo
import com.fentalix.earn.task.TaskFacade
import com.fentalix.earn.task.listener.ProgressListener
import com.fentalix.earn.task.listener.ResultListener
import com.fentalix.earn.task.model.TaskResult
import com.seltalia.coin.dialog.RewardDialogLauncher
import com.seltalia.coin.popup.GlobalRewardManager
import com.seltalia.coin.popup.PopupWindowPolicy
import com.seltalia.coin.signin.SignInManager
import mobi.android.nad.AdError2
import mobi.android.nad.AdShowable
import mobi.android.nad.NativeAd
import mobi.android.nad.NativeAdLoader
import mobi.android.nad.RewardAdManager

//加载广告，请求广告事件接口
object AdLauncher {

    //广告展示流程的回调，通知调用方
    interface RewardCallback {
        /**
         * Fired from showAdWithFlag's ShowListener.onClose, so it runs when the reward popup
         * closes, not when a video ends.
         */
        fun onReward()
    }

    //按类型加载激励视频广告
    //1 红包广告
    //2 签到翻倍
    //3 翻倍
    @JvmStatic
    fun show(context: Context, type: Int) {
        val spaceId: String
        // Any type outside 1 to 3 shares type 1's space id but is still routed to loadRewardVideo;
        // for example, type 5 loads "910001", and on close dispatchByType does nothing for it.
        when (type) {
            1 -> spaceId = "910001"
            2 -> spaceId = "910003"
            3 -> spaceId = "910004"
            else -> spaceId = "910001"
        }

        if(type == 1) {
            loadRewardVideoFallback(context, spaceId, type)
        } else {
            loadRewardVideo(context, spaceId, type)
        }
    }

    //未领取过新用户红包时发起领取流程，返回是否发起
    fun tryAcquireRedPacket(context: Context, callback: RewardCallback?): Boolean {
        //本地新用户红包领取标记
        val received = LocalStore.getBoolean("NEWER_REDPACKET_RECEIVED", false)
        //已经领取过红包
        if (received) {
            // False tells the caller that no dialog was shown.
            return false
        } else {
            // The received flag is not written here but only when task "10002" succeeds, so
            // declining the dialog or a failed task leaves the offer open next time.
            GlobalRewardManager.showRedPacketDialog(context, object : GlobalRewardManager.ConfirmListener {
                override fun onConfirm() {
                    requestRedPacketAd(context, callback)
                }
            })
            return true
        }
    }

    fun requestRewardAd(context: Context, type: Int, listener: ProgressListener) {
        // A null task item or an over-limit reward ends the flow at once with code 300, and
        // nothing is shown.
        val item = TaskFacade.getTaskInfo("10005")
        //item不为空，未超限
        if (item != null && !TaskFacade.isOverLimit(item.getReward())) {
            //金额符合要求
            if (PopupWindowPolicy.isAmountAllowed(type, item.getReward())) {
                GlobalRewardManager.showRewardDialog(context, object : GlobalRewardManager.ConfirmListener {
                    override fun onConfirm() {
                        loadRewardAd(context, type, listener)
                    }
                })
            } else {
                // This rejection reports the same code and message as the limit check below.
                listener.onFailure(300, "超限")
            }
        } else {
            listener.onFailure(300, "超限")
        }
    }

    /**
     * The space id is fixed whatever the type; type is only carried through to requestWindowAd for
     * tracking.
     */
    private fun loadRewardAd(context: Context, type: Int, listener: ProgressListener) {
        val spaceid = "910005"
        RewardAdManager.loadAd(context, spaceid, object : RewardAdManager.RewardAdListener {
            override fun onAdFinish(complete: Boolean) {
                // The hint toast appears whether or not complete is true.
                ToastUtils.showShort("完整观看完视频就可以领取奖励了哦~")
            }

            override fun onAdClicked() {}

            override fun onAdClosed() {}

            override fun onAdShow() {}

            override fun onAdLoaded(ad: AdShowable) {
                // The task request starts once the ad is ready, before it is shown, so the
                // task may finish while the video is still playing.
                requestWindowAd(context, type, listener)
                ad.show()
            }

            // requestWindowAd runs only from onAdLoaded, so on a load error no task listener is
            // registered and the caller gets only code 11.
            override fun onAdError(error: String) {
                ToastUtils.showShort("请求广告失败")
                listener.onFailure(11, "请求失败")
            }
        })
    }

    /**
     * Failure passes straight to the caller's listener, but success is held back until the reward
     * popup closes, through the RewardCallback.
     */
    private fun requestWindowAd(context: Context, type: Int,
                                listener: ProgressListener) {
        TaskFacade.addTaskListener(
            "10005",
            object : ProgressListener {

                override fun onSuccess(result: TaskResult) {
                    showAd(context, result.getRewardType(), object : RewardCallback{
                        override fun onReward() {
                            listener.onSuccess(result)
                        }
                    })

                    //红包页面的type=1，功能页面的type=2，提现页面的type=3
                    if (type == 1) {
                        EventTracker.track("window_show",  "physical_cash_window",  "退出现金红包后弹窗")
                        PopupWindowPolicy.onCashWindowShown()
                    } else if (type == 2) {
                        EventTracker.track("window_show",  "features_refuse_window_show",  "录音页面后弹窗")
                        PopupWindowPolicy.onFeatureWindowShown()
                    } else if (type == 3) {
                        EventTracker.track("window_show",  "withdrawafuse_window",  "提现页现金红包后弹窗")
                        PopupWindowPolicy.onWithdrawWindowShown()
                    }

                }

                override fun onFailure(errCode: Int, msg: String) {
                    listener.onFailure(errCode, msg)
                }
            })
    }

    //请求新用户红包任务
    private fun requestRedPacketAd(context: Context, callback: RewardCallback?) {
        TaskFacade.addTaskListener("10002",
            object : ProgressListener {

                // The flag is saved before the popup appears, so the packet counts as received
                // even if the popup is never closed.
                override fun onSuccess(result: TaskResult) {
                    //记录新用户红包已领取
                    LocalStore.putBoolean("NEWER_REDPACKET_RECEIVED", true)
                    showAdWithFlag(context, result.getRewardType(), false, callback)
                }

                // On failure the RewardCallback is never invoked and the flag stays unset, so the
                // caller hears nothing back.
                override fun onFailure(errCode: Int, msg: String) {
                }
            })
    }

    /**
     * A null callback is allowed; onClose uses a safe call, so callers passing null just get the
     * popup.
     */
    private fun showAdWithFlag(context: Context, type: Int, flag: Boolean, callback: RewardCallback?) {
        GlobalRewardManager.showAd(context, type, flag, object : GlobalRewardManager.ShowListener {
            override fun onLoadBanner(
                spaceId: String,
                appInfoCard: RelativeLayout?,
                layoutBannerContainer: RelativeLayout?,
                widthDp: Int
            ) {
                // The popup supplies its own containers and width, and the banner request is sent
                // back to loadBanner.
                loadBanner(spaceId, appInfoCard, layoutBannerContainer, widthDp)
            }

            override fun onClose() {
                callback?.onReward()
            }
        })
    }

    //调用showAdWithFlag，flag固定为false
    private fun showAd(context: Context, type: Int, callback: RewardCallback?) {
        showAdWithFlag(context, type, false, callback)
    }

    private fun loadRewardVideo(context: Context, spaceId: String, type: Int) {
        RewardAdManager.loadAd(context, spaceId, object : RewardAdManager.RewardAdListener {

            override fun onAdError(errCode: String) {
                // For types 2 and 3 a failed load only shows a toast and pays nothing; other types
                // outside 1 to 3 get no feedback.
                if (type == 2 || type == 3) {
                    ToastUtils.showShort("翻倍失败")
                }
                if (type == 1) {
                    // For type 1 the new-user task is still requested without a video, with no
                    // callback.
                    requestRedPacketAd(context, null)
                }
            }

            override fun onAdFinish(complete: Boolean) {
                ToastUtils.showShort("完整观看完视频就可以领取奖励了哦~")
            }

            // Dispatches on every close, so closing early still grants the reward.
            override fun onAdClosed() {
                //根据类型发放奖励
                dispatchByType(context, type)
            }

            override fun onAdLoaded(rewardAdShown: AdShowable) {
                // The ad is shown as soon as it loads; there is no separate readiness step.
                rewardAdShown.show()
            }
        })
    }

    private fun loadRewardVideoFallback(context: Context, spaceId: String, type: Int) {
        RewardAdManager.loadAd(context, spaceId, object : RewardAdManager.RewardAdListener {


            override fun onAdError(errCode: String) {
                if (type == 2 || type == 3) {
                    ToastUtils.showShort("翻倍失败")
                }
                if (type == 1) {
                    requestRedPacketAd(context, null)
                }
            }

            override fun onAdFinish(complete: Boolean) {
                ToastUtils.showShort("完整观看完视频就可以领取奖励了哦~")
            }

            // As in loadRewardVideo, the reward is dispatched on close rather than in onAdFinish.
            override fun onAdClosed() {
                dispatchByType(context, type)
            }

            override fun onAdLoaded(rewardAdShown: AdShowable) {
                rewardAdShown.show()
            }
        })
    }

    private fun dispatchByType(context: Context, type: Int) {
        if (type == 1) {
            // Same path as a failed type 1 load: the new-user task is requested and its popup has
            // no callback.
            requestRedPacketAd(context, null)
        } else if (type == 2) {
            SignInManager.refresh()
            // The amount is read after refresh, and that one value is both issued under task
            // "10007" and shown in the reward dialog.
            val amount = SignInManager.getDoubleAmount(context)
            TaskFacade.issueMoney(
                IssueMoneyInfo(
                    "10007",
                    amount,
                    "签到翻倍",
                    System.currentTimeMillis()
                )
            )
            RewardDialogLauncher.show(context, RewardInfo(amount, true, 16))
        } else if (type == 3) {
            // This waits on the same task id as the new-user flow but does not write the
            // NEWER_REDPACKET_RECEIVED flag.
            TaskFacade.addTaskListener("10002",
                object : ResultListener {
                    // A failure here is dropped without any toast or callback.
                    override fun onFailure(errCode: Int, msg: String) {
                    }

                    override fun onSuccess(result: TaskResult) {
                        showAdWithFlag(context, result.getRewardType(), false, null)
                    }
                })
        }
    }

    fun loadBanner(
        spaceId: String,
        appInfoCard: RelativeLayout?,
        layoutBannerContainer: RelativeLayout?,
        widthDp: Int
    ) {
        // appInfoCard is force-unwrapped to get a context, so a null card throws at once, while a
        // null container only skips display once the ad loads.
        val nativeAdLoader = NativeAdLoader(
            appInfoCard!!.context,
            spaceId,
            R.layout.ad_layout_banner_default
        )
        nativeAdLoader.setAdListener(object : NativeAdLoader.AdResultCallback {
            override fun onAdLoaded(nativeAdNode: NativeAd) {
                if (layoutBannerContainer == null) return
                // Old views are cleared first so repeated loads into the same container do not
                // stack banners.
                if (layoutBannerContainer.childCount > 0) {
                    layoutBannerContainer.removeAllViews()
                }
                nativeAdNode.show(layoutBannerContainer)
                // The card becomes visible only after a banner is shown; an error leaves its
                // visibility as it was.
                if (appInfoCard.visibility == View.GONE) {
                    appInfoCard.visibility = View.VISIBLE
                }
            }

            override fun onAdClicked() {}
            override fun onAdError(error: AdError2) {}
        })
        nativeAdLoader.setAdSize(widthDp, -1)
        nativeAdLoader.loadAd(1)
    }
}
