package com.easy.songs.utils;

import com.syretec.common.utils.ActivityStateUtil;

public class SdkInitHelper {

    /**
     * Each method passes a different value to ActivityStateUtil.init.
     */
    public static void initFirstSdk() {

        AppShareHelper.isQQInstalled();
        ActivityStateUtil.init("100000001");

    }

    public static void initSecondSdk() {
        AppShareHelper.isWeChatInstalled();
        ActivityStateUtil.init("example_account");

    }


}
