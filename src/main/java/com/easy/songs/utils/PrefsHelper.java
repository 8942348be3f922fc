/*
 * Stores per-key integer markers and a running counter in one preferences file, all through the
 * application from AppManager.
 */
package com.easy.songs.utils;

import android.app.Application;

import com.syretec.common.app.AppManager;
import com.syretec.common.utils.PrefsUtils;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;

/**
 * 持久化帮助类
 */

public class PrefsHelper {

    /**
     * A key counts as not dismissed when its stored marker is -1. resetByKey writes that marker
     * and bumps the counter.
     */
    public static class CutCounter {
        private static String file_n = "v_v_s_n_e";

        private static String key_ = "v_v_s_k_i_";

        private static String key_cut = key_ + "c_u_t";

        public static boolean isNotDismissed(String value) {
            Application application = AppManager.getInstance().getApplication();

            // When remote config reports everything free, every key counts as not dismissed and
            // preferences are not read.
            boolean hasVoiceFree = ActiveRemoteConfig.CommonConfigHelper.isVoiceAllFreeNow();
            if(hasVoiceFree){
                return true;
            }
            // An unset key reads as 1, so it returns false until resetByKey has stored -1 for it.
            int shown = PrefsUtils.getInstance().get(application, file_n, key_ + value, 1);
            return shown == -1;
        }

        public static void resetByKey(String key) {
            Application application = AppManager.getInstance().getApplication();
            PrefsUtils.getInstance().put(application, file_n, key_ + key, -1);
            // Each reset also adds one to the shared counter, even when the key already held -1.
            incrementCutCount();
        }


        public static void incrementCutCount() {
            Application application = AppManager.getInstance().getApplication();
            int last = getCutCount();
            // A plain read-then-write, for example 3 is read and 4 is stored. Calls running at the
            // same time can lose an increment.
            int newCount = last + 1;
            PrefsUtils.getInstance().put(application, file_n, key_cut, newCount);

        }

        public static int getCutCount() {
            Application application = AppManager.getInstance().getApplication();
            // Reads 0 before any increment.
            return PrefsUtils.getInstance().get(application, file_n, key_cut, 0);
        }
    }
}
