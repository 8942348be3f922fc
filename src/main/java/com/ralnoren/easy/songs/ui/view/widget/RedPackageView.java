/*
 * Shows a red-packet entry and routes a tap either to the grab flow or to the countdown detail
 * flow. The view hides itself when the packet is closed, already grabbed or past its valid time.
 * initView inflates the layout, runs updateVisibility once and wires the click, so visibility is
 * only re-evaluated at construction and on each tap. Both paths share isRedPackageValid and read
 * the countdown start time from ConfigUtils.VoiceRedPacketState.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.syretec.common.app.AppManager;
import com.fentalix.earn.reward.model.RedPackageOpener;
import com.syretec.common.utils.ApkInstaller;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.easy.songs.utils.ConfigUtils;

public class RedPackageView extends RelativeLayout{

    /**
     * The inflated child carries the click listener, so only taps on this child reach
     * onRedPackageClick, not taps on the surrounding RelativeLayout.
     */
    private View contentView;
    private TextView countDownView;

    public RedPackageView(Context context) {
        super(context);
        initView(context);
    }

    public RedPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RedPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot false returns the layout's own root, which is then added by
        // hand so the click listener and findViewById act on it.
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.voice_view_red_package_view,
                this, false);
        countDownView = contentView.findViewById
                (R.id.voice_view_red_package_count_down_tv);
        addView(contentView);
        // Must run after countDownView is found, because it may hide that label.
        updateVisibility();
        bindClick();
    }

    private void bindClick() {
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRedPackageClick();
            }
        });
    }

    /**
     * 红包点击事件
     */
    private void onRedPackageClick() {
        // The event is tracked before any check, so taps that end in the sold-out toast are
        // counted too.
        StatisticsUtils.trackEvent("voice_pack_page",
                "Countdown_red_packet_icon_click");
        ActiveRemoteConfig activeConfig = UserDataManager.getInstance().getAccount();
        boolean redPackageValid = isRedPackageValid(activeConfig);
        if(!redPackageValid){
            ToastUtils.show("你来晚了哦，红包被抢完了哦~");
            // Hiding the whole view stops any further taps once the packet is invalid.
            setVisibility(GONE);
            return;
        }
        // If the countdown has never started, the start time is not read at all and the user goes
        // straight to grabbing.
        boolean redPacketCountNotStarted = ConfigUtils.VoiceRedPacketState.isCountDownNotStarted();
        if(redPacketCountNotStarted){
            navigateToGrab();
            return;
        }
        long lastCountDownStartTime = ConfigUtils.VoiceRedPacketState.getOrInitCreateTime();
        long currentTime =  System.currentTimeMillis();
        // Elapsed whole seconds; abs makes a start time in the future count as elapsed too.
        // Example: start 10,000 ms and now 70,000 ms gives 60; with a countdown of 90 this opens
        // the detail flow, and with 60 it opens the grab flow because 60 < 60 is false.
        long diff = Math.abs(currentTime - lastCountDownStartTime) / 1000;
        long redPackageCountDown = ActiveRemoteConfig.RedPackageHelper.getRedPackageCountDown(activeConfig);
        boolean isInCountDown = diff < redPackageCountDown;
        if(isInCountDown){
            navigateToDetail();
        }else{
            navigateToGrab();
        }
    }

    /**
     * 跳转抢红包详情
     */
    private void navigateToDetail() {
        String url = ApkInstaller.getInstance().getUrl();
        RedPackageNavigator.navigate(url);
    }

    /**
     * 跳转抢红包
     */
    private void navigateToGrab() {
        String url = ApkInstaller.getInstance().getUrl();
        RedPackageOpener.openGrab(url);
    }

    private void updateVisibility() {
        ActiveRemoteConfig activeConfig = UserDataManager.getInstance().getAccount();
        long redPackageCountDown = ActiveRemoteConfig.RedPackageHelper.getRedPackageCountDown(activeConfig);
        boolean redPackageValid = isRedPackageValid(activeConfig);
        if(!redPackageValid){
            setVisibility(GONE);
        } else {
            long lastCountDownStartTime = ConfigUtils.VoiceRedPacketState.getOrInitCreateTime();
            long currentTime =  System.currentTimeMillis();
            long diff = Math.abs(currentTime - lastCountDownStartTime) / 1000;
            // Only a strictly larger elapsed time hides the countdown label, so at exactly the
            // countdown value it stays visible.
            if(diff > redPackageCountDown){
                countDownView.setVisibility(GONE);
            }
        }
    }

    /**
     * Three checks in order: the remote open flag, the dialog-shown flag (treated as already
     * grabbed), then whether the elapsed time fits the valid time. The current time here comes
     * from AppManager's getTimeOverride, while the other paths use System.currentTimeMillis.
     */
    private boolean isRedPackageValid(ActiveRemoteConfig config){
        boolean redPackageOpen = ActiveRemoteConfig.RedPackageHelper.isRedPackageOpen(config);
        if(!redPackageOpen){
            return false;
        }
        boolean redPacketGrabbed = ConfigUtils.VoiceRedPacketState.isRedPacketDialogShown();
        if(redPacketGrabbed){
            return false;
        }
        long redPackageValidTime = ActiveRemoteConfig.RedPackageHelper.getRedPackageValidTime(config);
        long currentTime = AppManager.getInstance().getTimeOverride();
        long lastCountDownStartTime = ConfigUtils.VoiceRedPacketState.getOrInitCreateTime();
        // Milliseconds with no abs, so a start time later than the current time gives a negative
        // diff, which passes the check below.
        long diff = currentTime - lastCountDownStartTime;
        LogUtils2.log("checkRedPackageIsValid currentTime = " + currentTime +
                ",lastCountDownStartTime = " + lastCountDownStartTime +
                ",validTime = " + redPackageValidTime + ",diff = " + (diff/1000));
        // The valid time is in seconds and is scaled to ms here. Example: for 300 s, a diff of
        // 300,000 ms is still valid and 300,001 ms is not.
        return diff <= (redPackageValidTime * 1000);

    }
}
