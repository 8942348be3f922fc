/*
 * Launches the wallpaper setup through KeepAliveHelper, but only when the wallpaper is not already
 * set and the recorded show count for the scene is 0. At least one of two conditions must also
 * hold: the configured channel title matches, or the remote out-guide switch is open for the
 * account.
 */
package com.easy.songs.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.syretec.common.init.CommonInitializer;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;
import com.ralnoren.easy.songs.ad.check.show.RegressSceneModule;

public class WallpaperHelper {

    /**
     * 尝试启动设置壁纸流程
     * 保活模块判定无需设置时返回 false；
     * 首次展示且为抖音渠道或外部引导开启时启动流程并返回 true（调用方应退出），
     * 否则返回 false（调用方继续后续逻辑）
     */
    public static boolean tryStartWallpaperSetup(@NonNull Activity activity, int requestCode) {
        if (com.hinnka.keepalive.KeepAliveHelper.isWallpaperSet(activity)) {
            return false;
        }
        int showTime = ConfigUtils.SceneLimit.getSceneShowCount("w_a_l_l_p_a_p_e_r", System.currentTimeMillis());
        boolean isDouYin = "douyin".equals(CommonInitializer.getInstance().getConfig().getTitle());  //抖音渠道
        boolean isOutGuide = ActiveRemoteConfig.OutGuideHelper.isOutGuideOpen(UserDataManager.getInstance().getAccount());
        if (showTime==0 && (isDouYin || isOutGuide)){
            // The show is recorded and RegressSceneModule.autoShowDone is set before launching, so
            // a later call sees a non-zero count. The requestCode is passed straight to
            // startWallpaperSetting.
            ConfigUtils.SceneLimit.recordSceneShow("w_a_l_l_p_a_p_e_r", System.currentTimeMillis());//记录已经展示过
            StatisticsUtils.onEvent("开始设置壁纸","start");
            RegressSceneModule.autoShowDone = true;
            com.hinnka.keepalive.KeepAliveHelper.startWallpaperSetting(activity, requestCode);
            return true;
        }
        return false;
    }

}
