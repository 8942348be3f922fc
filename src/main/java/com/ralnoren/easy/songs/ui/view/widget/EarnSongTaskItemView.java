/*
 * Shows three reward tasks in one card: unlock voice at 5 guessed songs, unlock background at 50,
 * and up to 5 rewarded videos spaced a minute apart. The card hides itself when earning is off, a
 * TaskFacade limit is passed, or all three tasks are done. refresh() is the entry point: it checks
 * the remote config and TaskFacade, then redraws the voice, background and video sections in that
 * order. Each section reads its state from EntranceStore under its task id. Each claim registers a
 * TaskFacade ProgressListener whose success shows a TaskRewardDialog with the returned amount and
 * redraws that section. The video section owns the single CountDownTimer, which cancelTimer()
 * stops.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.fentalix.earn.task.TaskFacade;
import com.fentalix.earn.task.listener.ProgressListener;
import com.fentalix.earn.task.model.ProgressInfo;
import com.seltalia.coin.dialog.TaskRewardDialog;
import com.seltalia.coin.model.TaskReward;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.core.DialogManager;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.easy.songs.utils.VipUtils;
import com.easy.songs.utils.ConfigUtils.EntranceStore;
import com.easy.songs.utils.ConfigUtils.SongStore;

import mobi.android.nad.RewardAdManager;
import mobi.android.nad.AdShowable;

public class EarnSongTaskItemView extends FrameLayout {

    /**
     * Counts completed sections as the refresh methods find them; only hideIfDone reads it, for
     * logging, while the hide decision uses the three boolean flags.
     */
    private int acquireCount = 0;

    // 解锁语音
    private TextView unlockVoiceCompleteTv;
    private ProgressBar unlockVoiceProgress;
    private TextView unlockVoiceLimitTv;
    private TextView unlockVoiceBtn;
    /**
     * Set by refreshUnlockVoice for any stored status other than 0 or 1; hideIfDone hides the card
     * only when this and the other two flags are all true.
     */
    private boolean unlockVoiceComplete = false;

    // 解锁背景
    private TextView unlockBgCompleteTv;
    private ProgressBar unlockBgProgress;
    private TextView unlockBgLimitTv;
    private TextView unlockBgBtn;
    /**
     * Background counterpart, set by refreshUnlockBg for any stored status other than 0 or 1.
     */
    private boolean unlockBgComplete = false;

    // 看视频
    private TextView videoCompleteTv;
    private ProgressBar videoProgress;
    private TextView videoLimitTv;
    private TextView videoBtn;
    /**
     * Set by refreshVideoTask once five videos have been claimed.
     */
    private boolean videoComplete = false;

    private View unlockVoiceRoot;
    private View unlockBgRoot;
    private View videoRoot;
    /**
     * Holds at most one running video countdown; refreshVideoTask and cancelTimer cancel it and
     * set it to null.
     */
    private CountDownTimer countDownTimer;

    /**
     * Every constructor builds the same content through initViews, so the view works the same from
     * code and from XML.
     */
    public EarnSongTaskItemView(Context context) {
        super(context);
        initViews(context);
    }

    public EarnSongTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EarnSongTaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with no parent drops the layout root's own layout_ attributes; addView then
        // gives it FrameLayout's default parameters.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_song_earn_task_item, null, false);
        unlockVoiceRoot = rootView.findViewById(R.id.voice_earn_task_unlock_voice_root);
        unlockVoiceCompleteTv = rootView.findViewById(R.id.voice_earn_task_unlock_voice_complete_tv);
        unlockVoiceProgress = rootView.findViewById(R.id.voice_earn_task_unlock_voice_pb);
        unlockVoiceLimitTv = rootView.findViewById(R.id.voice_earn_task_unlock_voice_limit_tv);
        unlockVoiceBtn = rootView.findViewById(R.id.voice_earn_Task_unlock_voice_btn);


        unlockBgRoot = rootView.findViewById(R.id.voice_earn_task_unlock_bg_root);
        unlockBgCompleteTv = rootView.findViewById(R.id.voice_earn_task_unlock_bg_complete_tv);
        unlockBgProgress = rootView.findViewById(R.id.voice_earn_task_unlock_bg_pb);
        unlockBgLimitTv = rootView.findViewById(R.id.voice_earn_task_unlock_bg_limit_tv);
        unlockBgBtn = rootView.findViewById(R.id.voice_earn_task_unlock_bg_btn);


        videoRoot = rootView.findViewById(R.id.voice_earn_task_video_root);
        videoCompleteTv = rootView.findViewById(R.id.voice_earn_task_video_complete_tv);
        videoProgress = rootView.findViewById(R.id.voice_earn_task_video_pb);
        videoLimitTv = rootView.findViewById(R.id.voice_earn_task_video_limit_tv);
        videoBtn = rootView.findViewById(R.id.voice_earn_task_video_tv_btn);

        addView(rootView);
    }

    /**
     * 判断 查看那个控件还未完成，然后开始刷新
     */
    private void refreshTaskState() {
        if (!ActiveRemoteConfig.CommonConfigHelper.isNetEarnOpen(UserDataManager.getInstance().getAccount())
                || TaskFacade.isOverLimit(100)) {
            setVisibility(GONE);
        } else {
            // Each section calls hideIfDone first, so flags set by an earlier section already
            // count when a later one checks.
            refreshUnlockVoice();
            refreshUnlockBg();
            refreshVideoTask();
        }
    }

    private void hideIfDone() {
        log("当前已经完成次数= currentAcquireCount = " + acquireCount);
        log("当前已经完成次数= unlockVoiceComplete = " + unlockVoiceComplete + ",unlockBgComplete = " + unlockBgComplete + ",videoComplete = " + videoComplete);

        boolean allDone = unlockBgComplete && unlockVoiceComplete && videoComplete;
        // Passing TaskFacade's 150 limit hides the card even with sections left; nothing in this
        // class makes it visible again.
        if (allDone || TaskFacade.isOverLimit(150)) {
            this.setVisibility(GONE);
        }
    }


    /**
     * 解锁背景，任务Id = 90005
     * 猜中 50 首歌后可领取
     * 0 未完成且未领取，1完成但是未领取，2完成并且已领取
     */
    private void refreshUnlockBg() {
        // This check runs before the section updates its own flag, so a completion found in this
        // pass is first counted by the video section's check.
        hideIfDone();
        int earnTaskStatus = EntranceStore.getShowCount("90005");
        int songGuessCount = SongStore.getAllSongCount();
        // With 49 songs and no VIP the status stays 0; with 50 songs it moves to 1. The method
        // then runs again and reads the new stored status, so drawing happens in that second pass.
        if (earnTaskStatus == 0 && (songGuessCount >= 50 || VipUtils.isVipActive())) {
            EntranceStore.setShowCount("90005", 1); // 未完成且满足游戏次数，状态扭转成完成但未接收
            refreshUnlockBg();
            return;
        }
        unlockBgProgress.setProgress(songGuessCount);
        unlockBgProgress.setMax(50);
        log(earnTaskStatus + "");
        if (earnTaskStatus == 0) { // 未满足游戏次数,不显示可以领取的状态
            unlockBgBtn.setText("");
        } else if (earnTaskStatus == 1) { // 显示可以领取的状态
            unlockBgBtn.setText("");
        } else if (earnTaskStatus == 2) {
            // A claimed section is hidden and counted as done; any other unexpected status is
            // handled the same way.
            acquireCount += 1;
            unlockBgComplete = true;
            unlockBgRoot.setVisibility(GONE);
        } else {
            unlockBgRoot.setVisibility(GONE);
            acquireCount += 1;
            unlockBgComplete = true;
        }

        // The text shows the raw count, for example 73/50, while the progress bar stops at its
        // maximum.
        unlockBgCompleteTv.setText(String.valueOf(songGuessCount));
        unlockBgLimitTv.setText("/50");
        // The whole row takes the tap, and each refresh replaces the previous listener.
        unlockBgRoot.setOnClickListener(v -> onUnlockBgClick(v));
    }

    private void onUnlockBgClick(View v) {
        int earnTaskStatus = EntranceStore.getShowCount("90005");
        if (earnTaskStatus == 1) { // 可领取
            // The status moves to 2 before the asynchronous result arrives, so a second tap while
            // waiting matches neither branch and does nothing.
            EntranceStore.setShowCount("90005", 2); // 更新状态
            TaskFacade.addTaskListener("", new ProgressListener() {
                @Override
                public void onSuccess(ProgressInfo progressInfo) {
                    // The reward amount comes from the TaskFacade result; the refresh afterwards
                    // reads status 2 and hides the row.
                    grantReward("90005", progressInfo.getAmount());
                    refreshUnlockBg();
                }

                @Override
                public void onFail(int code, String msg) {
                    // Failure makes the claim available again in storage while the row is hidden.
                    EntranceStore.setShowCount("90005", 1); // 领取失败，恢复可领取
                    unlockBgRoot.setVisibility(GONE); // 领取失败
                }
            });
        } else if (earnTaskStatus == 0) {
            // A tap at status 2 or higher does nothing.
            ToastUtils.show("再猜对几首歌就可以领取奖励了哦~");
        }
    }

    /**
     * 看视频，任务Id = 90003
     * 最多 5 次，两次之间间隔 1 分钟，间隔内显示倒计时。
     */
    private void refreshVideoTask() {
        // 重置掉计时
        if (countDownTimer != null) {
            // Cancelling first stops two timers from writing to videoBtn and the stored click time
            // at the same time.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        hideIfDone();
        // This local shadows the field; it is the number of claimed videos, and the field is
        // reached below through this.
        int acquireCount = EntranceStore.getClickCount("90003"); // 已领取次数
        // At five claims the row hides and the video flag is set; the method still goes on to draw
        // the count and check the interval.
        if (acquireCount >= 5) {
            this.videoRoot.setVisibility(GONE);
            this.acquireCount += 1;
            videoComplete = true;
            hideIfDone();
        }
        videoCompleteTv.setText(String.valueOf(acquireCount));
        videoLimitTv.setText("/5");
        videoProgress.setMax(5);
        videoProgress.setProgress(acquireCount);

        long at = System.currentTimeMillis();
        long last = EntranceStore.getClickTime("90003");
        long diff = at - last;
        log("当前看视频数量 acquireCount = " + acquireCount);
        log("看视频间隔时间 = diff = " + diff);
        long TIME_60S = 60_000L;
        // More than a minute since the last click means ready. Zero or negative also counts as
        // ready: that is when the stored time equals or is later than the clock. Otherwise, for a
        // last click 20 s ago, diff is 20000 and the timer runs the remaining 40000 ms in 1 s
        // steps.
        if (diff > TIME_60S || diff <= 0) {
            videoBtn.setText("");
        } else {
            countDownTimer = new CountDownTimer(TIME_60S - diff, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Seconds left are truncated, so 39500 ms shows 39.
                    videoBtn.setText((millisUntilFinished / 1000) + "");
                    EntranceStore.setClickTime("90003", EntranceStore.getClickTime("90003") - 1000);
                }

                @Override
                public void onFinish() {
                    log("当前看视频数量 倒计时结束 = ");
                    // Storing a time exactly one minute back makes later interval checks treat the
                    // wait as over.
                    EntranceStore.setClickTime("90003", System.currentTimeMillis() - TIME_60S);
                    videoBtn.setText("");
                }
            }.start();
        }

        videoBtn.setOnClickListener(v -> onVideoClick(v));
    }

    private void onVideoClick(View v) {
        long at = System.currentTimeMillis();
        // The current time is passed as the second argument to the stored-time lookup.
        long last = EntranceStore.getClickTime("90003", at);
        long diff2 = at - last;
        log("看视频间隔时间 = diff2 = " + diff2);
        long TIME_60S = 60_000L;

        // Only a gap from 1 s up to just under 60 s blocks the tap: 30000 ms shows the wait toast,
        // while 500 ms or 60000 ms loads an ad.
        if (diff2 >= 1000 && diff2 < TIME_60S) {
            ToastUtils.show("再等一会就可以领取了哦~");
        } else {
            loadAd();
        }
    }

    private void loadAd() {
        // This loading dialog is dismissed when the ad loads or fails.
        DialogManager.getInstance().show(getContext(), true, "正在加载广告...");
        RewardAdManager rewardAdManager = new RewardAdManager();
        // Each tap builds its own RewardAdManager; only onAdFinish leads to a reward.
        rewardAdManager.loadAd(getContext(), "10002", new RewardAdManager.RewardAdListener() {
            @Override
            public void onAdLoaded(AdShowable adShowable) {
                DialogManager.getInstance().dismiss();
                adShowable.show();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdError(String s) {
                DialogManager.getInstance().dismiss();
            }

            @Override
            public void onAdFinish(boolean isRewarded) {
                // An ad that finishes without a reward grants nothing and leaves the counts
                // unchanged.
                if (!isRewarded) {
                    return;
                }
                TaskFacade.addTaskListener("", new ProgressListener() {
                    @Override
                    public void onSuccess(ProgressInfo progressInfo) {
                        // 更新 90003 的领取次数
                        EntranceStore.increaseClickCount("90003");
                        // The count is raised before the dialog and the redraw, so
                        // refreshVideoTask shows the new number and hides the row on the fifth
                        // claim.
                        grantReward("90003", progressInfo.getAmount());
                        refreshVideoTask();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // 隐藏 看视频的任务内容
                        videoRoot.setVisibility(GONE);
                    }
                });
            }
        });
    }

    /**
     * 语音包，  任务Id = 90004
     * 猜中 5 首歌后可领取
     * 0 未完成且未领取，1完成但是未领取，2完成并且已领取
     */
    private void refreshUnlockVoice() {
        hideIfDone();
        int earnTaskStatus = EntranceStore.getShowCount("90004");
        int songGuessCount = SongStore.getAllSongCount();
        log("猜中歌曲数量 = " + songGuessCount + "");
        // With 4 songs and no VIP the status stays 0; with 5 it moves to 1. The method then
        // redraws from the stored status in a second pass.
        if (earnTaskStatus == 0 && (songGuessCount >= 5 || VipUtils.isVipActive())) {
            EntranceStore.setShowCount("90004", 1); // 状态扭转成完成但未接收
            refreshUnlockVoice();
            return;
        }
        log("语音包 earnTaskStatus = " + earnTaskStatus);

        if (earnTaskStatus == 0) { // 未满足游戏次数,不显示可以领取的状态
            unlockVoiceBtn.setText("");
        } else if (earnTaskStatus == 1) { // 显示可以领取的状态
            unlockVoiceBtn.setText("");
        } else if (earnTaskStatus == 2) {
            // A claimed section is hidden and counted as done; any other unexpected status is
            // handled the same way.
            acquireCount += 1;
            unlockVoiceComplete = true;
            unlockVoiceRoot.setVisibility(GONE);
        } else {
            unlockVoiceRoot.setVisibility(GONE);
            unlockVoiceComplete = true;
            acquireCount += 1;
        }

        // The text shows the raw count, for example 12/5, while the progress bar stops at its
        // maximum.
        unlockVoiceCompleteTv.setText(String.valueOf(songGuessCount));
        unlockVoiceLimitTv.setText("/5");
        unlockVoiceProgress.setProgress(songGuessCount);
        unlockVoiceProgress.setMax(5);
        unlockVoiceRoot.setOnClickListener(v -> onUnlockVoiceClick(v));
    }

    private void onUnlockVoiceClick(View v) {
        int earnTaskStatus = EntranceStore.getShowCount("90004");
        if (earnTaskStatus == 1) { // 可领取
            // Moving to 2 before the asynchronous result makes repeat taps while waiting do
            // nothing.
            EntranceStore.setShowCount("90004", 2); // 更新状态
            TaskFacade.addTaskListener("", new ProgressListener() {
                @Override
                public void onSuccess(ProgressInfo progressInfo) {
                    grantReward("90004", progressInfo.getAmount());
                    refreshUnlockVoice();
                }

                @Override
                public void onFail(int code, String msg) {
                    // Failure makes the claim available again in storage while the row is hidden.
                    EntranceStore.setShowCount("90004", 1); // 领取失败，恢复可领取
                    unlockVoiceRoot.setVisibility(GONE); // 领取失败
                }
            });
        } else if (earnTaskStatus == 0) {
            ToastUtils.show("再猜对几首歌就可以领取奖励了哦~");
        }
    }

    /**
     * Each call re-reads every stored state and re-registers the click listeners; the completion
     * flags are never reset, so a section once counted as done stays counted.
     */
    public void refresh() {
        refreshTaskState();
    }

    /**
     * Stops any running video countdown; setting the field to null lets a later refreshVideoTask
     * start fresh.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void log(String msg) {
        // Concatenating with the empty string turns a null message into the text "null".
        LogUtils2.debug("" + msg);
    }

    /**
     * The acquireCount parameter is the reward amount and shadows the field; the dialog's close
     * callback is empty, so closing it changes no state here.
     */
    public void grantReward(String taskId, int acquireCount) {
        TaskReward taskReward = new TaskReward(acquireCount, taskId, true);
        TaskRewardDialog.showReward(getContext(), taskReward, () -> {
        });
    }
}
