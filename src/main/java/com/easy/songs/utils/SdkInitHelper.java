/*
 * Each method opens a messaging app through AppShareHelper, then initializes ActivityStateUtil
 * with a fixed id.
 */
package com.easy.songs.utils;

import com.syretec.common.utils.ActivityStateUtil;

public class SdkInitHelper {

    public static void openQQ() {

        AppShareHelper.launchQQ();
        ActivityStateUtil.init("100000001");

    }

    public static void openWeChat() {
        AppShareHelper.launchWeChat();
        ActivityStateUtil.init("example_account");

    }


}
