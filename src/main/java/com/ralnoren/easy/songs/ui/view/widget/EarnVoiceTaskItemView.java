/*
 * Inflates the voice earn-task layout into this FrameLayout and keeps references to the progress
 * bar, count text, limit text, button and root of each of its three sections: unlock voice, unlock
 * background and video. It binds the same view ids as EarnSongTaskItemView and mirrors that
 * class's fields.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.easy.songs.R;

public class EarnVoiceTaskItemView extends FrameLayout {

    /**
     * Starts at zero; nothing in this class changes it.
     */
    private int acquireCount = 0;

    // 解锁语音
    private TextView unlockVoiceCompleteTv;
    private ProgressBar unlockVoiceProgress;
    private TextView unlockVoiceLimitTv;
    private TextView unlockVoiceBtn;
    /**
     * The completion flags start false; nothing in this class sets them.
     */
    private boolean unlockVoiceComplete = false;

    // 解锁背景
    private TextView unlockBgCompleteTv;
    private ProgressBar unlockBgProgress;
    private TextView unlockBgLimitTv;
    private TextView unlockBgBtn;
    private boolean unlockBgComplete = false;

    // 看视频
    private TextView videoCompleteTv;
    private ProgressBar videoProgress;
    private TextView videoLimitTv;
    private TextView videoBtn;
    private boolean videoComplete = false;

    private View unlockVoiceRoot;
    private View unlockBgRoot;
    private View videoRoot;

    /**
     * Every constructor builds the same content through initViews, so the view works the same from
     * code and from XML.
     */
    public EarnVoiceTaskItemView(Context context) {
        super(context);
        initViews(context);
    }

    public EarnVoiceTaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EarnVoiceTaskItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // This layout differs from the song variant's, so every id looked up below must exist in
        // it, or findViewById returns null.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_voice_earn_task_item, null, false);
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

        // The inflated tree becomes the only child of this FrameLayout, with FrameLayout's default
        // parameters because it was inflated without a parent.
        addView(rootView);
    }

}
