/*
 * Runs a four-panel phone-number test screen: input, result, acquire and save, with exactly one
 * panel visible at a time. Taps on its buttons are reported to statistics and handed to the
 * presenter, or they switch panels or close the screen. The presenter answers through the view
 * callbacks. Those callbacks fill texts from presenter.rewardItem, start a pulse on the panel's
 * main button and then call showStep. A native ad request starts when the reward button is tapped,
 * and a loaded ad fills the acquire panel's container. The "from" extra set by the companion
 * launcher decides whether closing notifies the registry with a cancel event.
 */
package com.easy.songs.module.phonetest.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.easy.songs.R
import com.syretec.common.app.AppManager
import com.syretec.common.utils.DensityUtils
import com.syretec.common.utils.StatisticsUtils
import com.syretec.common.utils.ToastUtils
import com.ralnoren.easy.songs.manager.CallbackRegistry
import com.ralnoren.easy.songs.model.LuckCatDrawItem
import com.ralnoren.easy.songs.ui.base.BaseActivity2
import com.ralnoren.easy.songs.ui.view.activity.ActiveLuckyPhoneDrawActivity
import com.easy.songs.utils.ConfigUtils
import com.easy.songs.utils.KeyboardHeightListener
import com.easy.songs.utils.LuckyPhoneRewards
import com.easy.songs.utils.ViewPulseAnimator
import mobi.android.nad.AdError2
import mobi.android.nad.NativeAd
import mobi.android.nad.NativeAdLoader

/**
 * The activity is the click listener for every button, the presenter's view and the keyboard
 * listener.
 */
class PhoneTestActivity : BaseActivity2<PhoneTestPresenter?>(), View.OnClickListener, PhoneTestContracts.PhoneTestView, KeyboardHeightListener.KeyboardListener {

    /**
     * The presenter gets this activity as its view so it can call the PhoneTestContracts callbacks
     * back.
     */
    override fun createPresenter(): PhoneTestPresenter {
        return PhoneTestPresenter(this)
    }

    override val layoutId: Int
        get() = R.layout.voice_activity_phone_test

    override fun initView() {
        super.initView()
        ViewPulseAnimator.startPulse(findViewById(R.id.voice_view_phone_test_input_trigger_test_tv))
        // The listener is only held locally, and both keyboard callbacks below are empty, so
        // keyboard height has no effect on the layout.
        val keyboardHeightListener = KeyboardHeightListener(this)
        keyboardHeightListener.addListener(this)
    }

    /**
     * All eight views share this activity as listener, and onClick dispatches on view id. A new
     * button needs both a registration here and a branch there.
     */
    override fun initListeners() {
        super.initListeners()
        findViewById<TextView>(R.id.voice_view_phone_test_input_trigger_test_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.voice_view_phone_test_acquire_trigger_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.voice_view_phone_test_result_acquire_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.voice_view_phone_test_input_close_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.voice_view_phone_test_result_close_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.voice_view_phone_test_save_view_close_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.voice_view_phone_test_save_view_trigger_test_tv).setOnClickListener(this)
        findViewById<View>(R.id.voice_view_phone_test_acquire_close_iv).setOnClickListener(this)
    }

    // Steps: 1 input, 2 result, 3 acquire, 4 save
    private fun showStep(step: Int) {
        // Hiding everything first keeps a single panel visible. Any step outside 1 to 4 leaves all
        // four panels hidden.
        hideAllSteps()
        when (step) {
            1 -> {
                findViewById<View>(R.id.voice_activity_phone_test_view_input).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<View>(R.id.voice_activity_phone_test_view_result).visibility = View.VISIBLE
            }
            3 -> {
                findViewById<View>(R.id.voice_activity_phone_test_view_acquire).visibility = View.VISIBLE
            }
            4 -> {
                findViewById<View>(R.id.voice_activity_phone_test_view_save).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    private fun hideAllSteps() {
        findViewById<View>(R.id.voice_activity_phone_test_view_input).visibility = View.GONE
        findViewById<View>(R.id.voice_activity_phone_test_view_save).visibility = View.GONE
        findViewById<View>(R.id.voice_activity_phone_test_view_acquire).visibility = View.GONE
        findViewById<View>(R.id.voice_activity_phone_test_view_result).visibility = View.GONE
    }

    override fun onPhoneTestError(error: String) {
        ToastUtils.show(error)
    }

    /**
     * The result panel is filled from presenter.rewardItem, not from parReward. If rewardItem is
     * null the texts keep their old values, but step 2 is still shown.
     */
    override fun onPhoneTestSuccess(parReward: LuckCatDrawItem, phoneValue: String) {
        ConfigUtils.VoiceAppState.setPopupShown("active_p_h_o_t_s_t_p_a_v_a_u_e")
        CallbackRegistry.getInstance().invokeAllNoResult("voice_m_a_i_n_p_g_e_r_e_f_s_h_g_d_e_d_t")
        ViewPulseAnimator.startPulse(findViewById(R.id.voice_view_phone_test_result_acquire_tv))
        presenter?.rewardItem?.let {
            findViewById<TextView>(R.id.voice_view_phone_test_result_price_tv).text = phoneValue
            // The part value is turned into text once and used twice. For example, a value of 5
            // becomes "5" in both the formatted description and the count view.
            val partCount = LuckyPhoneRewards.getPartValue(it.drawPartType).toString()
            findViewById<TextView>(R.id.voice_view_phone_test_result_part_count_desc_tv).text =
                String.format(getString(R.string.voice_phone_test_phone_part_number_desc), partCount)
            findViewById<TextView>(R.id.voice_view_phone_test_result_part_count_tv).text = partCount
        }
        showStep(2)
    }

    override fun onSaveViewShown() {
        ViewPulseAnimator.startPulse(findViewById(R.id.voice_view_phone_test_save_view_trigger_test_tv))
        showStep(4)
    }

    override fun onAcquireViewShown() {
        // The same part value goes into a fixed label. With a value of 3 the label's %s becomes
        // "3", giving a text ending in "*3".
        presenter?.rewardItem?.let {
            findViewById<TextView>(R.id.voice_view_phone_test_acquire_part_count_tv).text =
                String.format("iPhone11手机碎片*%s", LuckyPhoneRewards.getPartValue(it.drawPartType).toString())
        }
        ViewPulseAnimator.startPulse(findViewById(R.id.voice_view_phone_test_acquire_trigger_tv))
        showStep(3)
    }

    override fun onKeyboardShown(height: Int) {
    }

    override fun onKeyboardHidden() {
    }

    /**
     * Each branch first reports an event under "phone_number_page" and then acts. A null view or
     * an unknown id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.voice_view_phone_test_input_trigger_test_tv -> {
                StatisticsUtils.reportEvent("phone_number_page", "start_testing_click")
                // The field text is trimmed before submission, so " 123 " is passed as "123".
                presenter?.submitPhoneNumber(findViewById<EditText>(R.id.voice_view_phone_test_input_et).text.toString().trim())
            }
            R.id.voice_view_phone_test_result_acquire_tv -> {
                StatisticsUtils.reportEvent("phone_number_page", "receive_award_click")
                // The ad request starts before startRewardFlow, and any ad that loads is placed in
                // the acquire panel's container.
                loadNativeAd()
                presenter?.startRewardFlow()
            }
            R.id.voice_view_phone_test_acquire_trigger_tv -> {
                StatisticsUtils.reportEvent("phone_number_page", "get_more_pieces_click")
                // This screen is closed after launching the draw activity with source
                // "phone_test", so back does not return here.
                ActiveLuckyPhoneDrawActivity.start(this, "phone_test")
                finish()
            }
            R.id.voice_view_phone_test_save_view_trigger_test_tv -> {
                StatisticsUtils.reportEvent("phone_number_page", "restart_testing_click")
                // Restarting only switches to the input panel; the previously typed text stays in
                // the field.
                showStep(1)
            }
            R.id.voice_view_phone_test_result_close_iv -> {
                StatisticsUtils.reportEvent("phone_number_page", "receive_award_close")
                finish()
            }
            R.id.voice_view_phone_test_acquire_close_iv -> {
                StatisticsUtils.reportEvent("phone_number_page", "get_more_pieces_close")
                finish()
            }
            R.id.voice_view_phone_test_input_close_iv -> {
                StatisticsUtils.reportEvent("phone_number_page", "start_testing_close")
                // Closing the input panel finishes the activity only when presenter.canClose()
                // is true. Otherwise the tap is only reported.
                if (presenter != null && presenter!!.canClose()) {
                    // The cancel notice is sent before finish, while the presenter can still be
                    // read.
                    cancelPhoneTestIfMain()
                    finish()
                }
            }
            R.id.voice_view_phone_test_save_view_close_iv -> {
                StatisticsUtils.reportEvent("phone_number_page", "restart_testing_close")
                cancelPhoneTestIfMain()
                finish()
            }
        }
    }

    /**
     * The cancel event fires only for a "from" value of "main_page". With a null presenter the
     * comparison is false and nothing is sent.
     */
    private fun cancelPhoneTestIfMain() {
        if ("main_page" == presenter?.getFrom()) {
            CallbackRegistry.getInstance().invokeAllNoResult("phone_test_click_cancel")
        }
    }

    /**
     * The loader uses the context from AppManager rather than this activity. Errors and close
     * events are ignored, so a failed load leaves the container untouched.
     */
    private fun loadNativeAd() {
        val instance = AppManager.getInstance()
        val context = instance.context
        val nativeAdLoader = NativeAdLoader(context, "30001", R.layout.voice_layout_native_ad_view_sample)
        nativeAdLoader.setAdListener(object : NativeAdLoader.AdResultCallback {
            override fun onAdLoaded(nativeAd: NativeAd) {
                onNativeAdLoaded(nativeAd)
            }

            override fun onAdError(adError2: AdError2) {
            }

            override fun onAdClosed() {
            }
        })
        // The width is dp2px of the screenWidth value minus 42, and the height is 130.
        nativeAdLoader.setAdSize(DensityUtils.dp2px(this, DensityUtils.screenWidth(this)) - 42, 130)
        // The argument 1 is passed through to loadAd unchanged.
        nativeAdLoader.loadAd(1)
    }

    private fun onNativeAdLoaded(nativeAd: NativeAd) {
        // The check keeps an ad that arrives after the activity has started finishing from
        // touching its views.
        if (!isFinishing) {
            // The container is made visible before the ad is shown in it.
            findViewById<RelativeLayout>(R.id.voice_activity_phone_test_acquire_ad_container).visibility = View.VISIBLE
            nativeAd.show(findViewById<RelativeLayout>(R.id.voice_activity_phone_test_acquire_ad_container))
        }
    }

    companion object {
        fun startActivityForResult(ctx: Context, from: String) {
            val intent = Intent(ctx, PhoneTestActivity::class.java)
            intent.putExtra("from", from)
            // Starting an activity from a Context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is always set. The call uses startActivity, so
            // no result comes back.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(intent)
        }
    }
}
