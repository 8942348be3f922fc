/*
 * Decides whether to show the rating dialog from stored popup and action flags. It stops if the
 * dialog was already shown or a rating happened. Otherwise it counts qualifying past actions, logs
 * and reports them, and shows the dialog once at least two are present.
 */
package com.easy.songs.utils;

import android.app.Activity;

import com.easy.songs.utils.ConfigUtils.VoiceAppState;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.ui.view.widget.VoiceScoreGuideDialog;

public class ScoreGuide {
    public static void showScoreGuideIfNeeded(Activity activity){
        boolean alreadyShown = VoiceAppState.isPopupShown("p_g_s_r_g_e_d_g_s_ow");
        boolean rated = VoiceAppState.isPopupShown("p_g_s_r_g_e_d_g_c_mtt");
        // Either flag ends the check before any counting, logging or reporting.
        if(alreadyShown || rated){
            LogUtils2.d("ScoreGuideUtils","评分引导弹框已经show过了或者评论过了");
           return;
        }
        boolean isPerEnter = VoiceAppState.isPopupShown("p_g_r_d_a_t_p_son");
        boolean isSongSuccess = VoiceAppState.isPopupShown("gu_st_song_succ_e");
        boolean isClickVoiceFeedback = VoiceAppState.isPopupShown("click_yi_jian_voice");
        boolean hasBackground = VoiceAppState.isPopupShown("p_g_r_d_a_t_b_k_ground");
        boolean hasShareClick = VoiceAppState.isPopupShown("p_g_s_r_e_click");
        boolean hasFloatBallClick = VoiceAppState.isPopupShown("p_g_f_t_w_d_w_o_en");
        boolean isIPhone11Enter = VoiceAppState.isPopupShown("p_g_l_k_d_w_c_t_s_ow");


        int score = 0;
        // Either of the two entry flags adds only one point, so the score ranges from 0 to 6.
        boolean hasVoiceSong = isPerEnter || hasBackground;
        if (hasVoiceSong){
            score++;
        }
        if (hasShareClick){
            score++;
        }
        if (hasFloatBallClick){
            score++;
        }
        if (isIPhone11Enter){
            score++;
        }
        if (isClickVoiceFeedback){
            score++;
        }
        if (isSongSuccess){
            score++;
        }
        LogUtils2.d("ScoreGuideUtils","语音操作： "+hasVoiceSong+
                ",分享操作 : "+hasShareClick +
                ",悬浮窗操作 : "+hasFloatBallClick  +
                ",iphone11手机展示 : "+isIPhone11Enter);

        // The event string carries the entry, background, share, float-ball and device flags, but
        // not the feedback or song-success flags.
        StatisticsUtils.onEvent("scoring_page","apc:"+isPerEnter + "-abc:"+ hasBackground+
                "-sc:"+hasShareClick + "-fwc" +":"+hasFloatBallClick+"-ldcs:"+isIPhone11Enter);
        // For example, a share click plus a voice feedback click gives 2 and shows the dialog. A
        // single action gives 1 and shows nothing.
        if(score>=2){
            showScoreDialog(activity,true);
        }
    }

    /**
     * With markShown false the dialog appears without setting the shown flag, so the automatic
     * check can still show it later.
     */
    public static VoiceScoreGuideDialog showScoreDialog(Activity activity,boolean markShown){
        VoiceScoreGuideDialog scoreGuideDialog = VoiceScoreGuideDialog.show(activity);
        if(markShown){
            VoiceAppState.setPopupShown("p_g_s_r_g_e_d_g_s_ow");
        }
        return scoreGuideDialog;
    }
}
