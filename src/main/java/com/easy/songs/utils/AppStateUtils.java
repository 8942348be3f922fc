/*
 * Combines VipUtils.isVipActive with the VIP type stored on the current user.
 */
package com.easy.songs.utils;

import com.ralnoren.easy.songs.manager.UserDataManager;

/**
 * Derived app states.
 */
public class AppStateUtils {

    /** States of the user's VIP membership. */
    public static class VipState {
        /** VIP type of the top ("王者") membership. */
        public static final int TYPE_SUPER = 10;

        /** True while the user holds an active top-level (type 10) VIP. */
        public static boolean isSuperVip() {
            // The && stops at an inactive VIP, so the user's VIP info is read only when
            // VipUtils.isVipActive is true.
            return VipUtils.isVipActive()
                    && UserDataManager.getInstance().getUser().getVipInfo().getVipType() == TYPE_SUPER;
        }
    }
}
