/*
 * Drives the mine screen: a native ad slot, a VIP entry whose visibility and button label follow
 * the subscription state, and click handlers that open feedback, settings and VIP screens or run
 * an update check. initData and onHiddenChanged refresh both the VIP state and the ad slot, while
 * onResume refreshes the VIP state only. When CommonConfigHelper.isVoiceAllFreeNow() is true, the
 * VIP container and ad group are hidden and no ad load starts. The adRequested flag persists
 * across these calls, so each fragment instance requests a native ad at most once.
 */
package com.ralnoren.easy.songs.ui.view.call

import android.view.View
import android.widget.RelativeLayout
import com.ad.sdk.AdManager
import com.ad.sdk.listener.AdAdapterListener
import com.ad.sdk.model.NativeAd
import com.android.easy.songs.R
import com.meltanor.module.psongs.ui.act.SongScaleTextView
import com.syretec.common.utils.DensityUtils
import com.syretec.common.utils.LogUtils2
import com.syretec.common.utils.ToastUtils
import com.ralnoren.easy.songs.model.ActiveRemoteConfig.CommonConfigHelper
import com.ralnoren.easy.songs.core.DialogManager
import com.ralnoren.easy.songs.ui.base.BaseFragment
import com.ralnoren.easy.songs.ui.base.BasePresenter
import com.ralnoren.easy.songs.ui.callback.RecordCallbacks
import com.ralnoren.easy.songs.ui.callshow.RecordPresenter
import com.ralnoren.easy.songs.ui.view.activity.SettingActivity
import com.ralnoren.easy.songs.ui.view.activity.UserFeedBackActivity
import com.ralnoren.easy.songs.ui.view.activity.VipOpenActivity
import com.easy.songs.utils.VipUtils

class MineFragment : BaseFragment<RecordPresenter>(), RecordCallbacks.Listener {
    /**
     * Set before the load starts and never cleared, so later calls from onHiddenChanged do not
     * request a second ad even if the first load reported an error.
     */
    private var adRequested = false

    override fun createPresenter(): RecordPresenter = createRecordPresenter()
    override fun getLayoutId(): Int = R.layout.voice_fragment_layout_mine_youth
    protected fun createRecordPresenter(): RecordPresenter {
        return RecordPresenter(this)
    }

    override fun initData() {
        super.initData()
        updateAdView()
        updateVipState()
    }

    /**
     * In free mode this only hides the ad group. Otherwise it requests a single native ad sized to
     * the screen, and the ad is shown only if the fragment is still usable when it arrives.
     */
    private fun updateAdView() {
        if (CommonConfigHelper.isVoiceAllFreeNow()) {
            val adViewGroup = requireView().findViewById<RelativeLayout>(R.id.me_viewGroup4)
            adViewGroup.visibility = View.GONE
            return
        }

        if (adRequested) return
        adRequested = true
        // With no attached activity, the flag is already set and nothing is loaded, so later calls
        // will not retry.
        activity?.let { act ->
            // screen width with a margin of 24 taken off
            val adWidth =
                DensityUtils.px2dp(applicationContext, DensityUtils.getScreenWidth(applicationContext)) - 24
            // If px2dp returns 360 for the screen width, the requested ad width is 336.
            AdManager.loadNativeAd(
                act, adWidth, -1, "30001",
                object : AdAdapterListener {
                    override fun onAdLoaded(nativeAd: NativeAd) {
                        LogUtils2.d("native loaded")
                        // The load result can arrive after the user has left, so this returns
                        // early when the activity is gone or finishing, or when the ad group
                        // cannot be found in the view.
                        if (activity == null || activity!!.isFinishing || view?.findViewById<RelativeLayout>(R.id.me_viewGroup4) == null) return
                        val adViewGroup = requireView().findViewById<RelativeLayout>(R.id.me_viewGroup4)
                        adViewGroup.visibility = View.VISIBLE
                        LogUtils2.d("native show adViewGroup= " + requireView().findViewById<RelativeLayout>(R.id.me_viewGroup4))
                        nativeAd.show(requireView().findViewById<RelativeLayout>(R.id.me_adView4))
                    }

                    override fun onAdClicked() {
                    }

                    override fun onError(message: String) {
                    }
                }
            )
        }
    }

    /**
     * Both refreshes run on every show or hide, and adRequested still stops a repeat ad request.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVipState()
        updateAdView()
    }

    override fun onResume() {
        super.onResume()
        updateVipState()
    }

    private fun updateVipState() {
        if (CommonConfigHelper.isVoiceAllFreeNow()) {
            view?.findViewById<RelativeLayout>(R.id.ld_frag_me_vip_container)?.visibility = View.GONE
            val adViewGroup = requireView().findViewById<RelativeLayout>(R.id.me_viewGroup4)
            adViewGroup.visibility = View.GONE
        } else {
            view?.findViewById<RelativeLayout>(R.id.ld_frag_me_vip_container)?.visibility = View.VISIBLE
            updateVipButton()
        }
    }

    override fun initEvents() {
        super.initEvents()
        // Requires the fragment to be attached and these views to exist in the activity's layout,
        // because the !! lookups throw otherwise. The VIP container, unlike the others, is looked
        // up in the fragment's own view.
        val act = activity!!
        act.findViewById<View>(R.id.voice_frag_feed_back)!!.setOnClickListener {
            UserFeedBackActivity.start(
                act
            )
        }
        act.findViewById<View>(R.id.voice_frag_mine_setting)!!.setOnClickListener {
            SettingActivity.start(
                act
            )
        }
        act.findViewById<View>(R.id.voice_frag_update)!!.setOnClickListener { view -> checkUpdate(view) }
        requireView().findViewById<RelativeLayout>(R.id.ld_frag_me_vip_container).setOnClickListener {
            VipOpenActivity.start(activity, "me_frag")
        }
    }

    /**
     * Chooses the label from the remaining days. Exactly 10 gives 查看权益, 0 gives 立即开通, and any
     * other value, such as 3 or 30, gives 立即续费.
     */
    private fun updateVipButton() {
        val vipRemainingDays: Int = VipUtils.getVipRemainingDays()
        if (vipRemainingDays != 10) {
            if (vipRemainingDays != 0) {
                val tvVipOpenBtn = view?.findViewById<SongScaleTextView>(R.id.me_frag_vip_open_btn)
                tvVipOpenBtn?.text = "立即续费"
            } else {
                val tvVipOpenBtn = view?.findViewById<SongScaleTextView>(R.id.me_frag_vip_open_btn)
                tvVipOpenBtn?.text = "立即开通"
            }
        } else {
            val tvVipOpenBtn = view?.findViewById<SongScaleTextView>(R.id.me_frag_vip_open_btn)
            tvVipOpenBtn?.text = "查看权益"
        }
    }

    /**
     * Shows a progress dialog, then after 3000 ms dismisses it and shows a toast saying the
     * current version is the latest. The delay is posted on the clicked view.
     */
    private fun checkUpdate(view: View) {
        DialogManager.getInstance().show(activity, true, "正在检查最新版本...")
        view.postDelayed({
            DialogManager.getInstance().dismiss()
            ToastUtils.show("当前已经是最新版本")
        }, 3000L)
    }
}
