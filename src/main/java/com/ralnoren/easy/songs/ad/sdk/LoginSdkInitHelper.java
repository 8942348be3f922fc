/*
 * Configures the login SDK and registers one click callback for it. initLoginSdk first passes the
 * bucket URL, bucket name and region to O8〇oO8〇88. It then installs a handler that opens the
 * privacy or user agreement page in WebViewActivity for types 1 and 2. For type 3 it reads the VIP
 * status from 〇Ooo, rewrites the current user's VipInfo and pushes the user back through
 * UserDataManager.
 */
package com.ralnoren.easy.songs.ad.sdk;

import com.android.imlogin.O8u3007oO8u300788_2;
import com.syretec.common.app.AppManager;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.UserInfo;
import com.ralnoren.easy.songs.ui.view.activity.WebViewActivity;

public class LoginSdkInitHelper {

    public static void initLoginSdk(){
        // The callback below also captures appBucketUrl and uses it as the prefix of both
        // agreement page addresses.
        String appBucketUrl = "https://storage.example/";
        String bucketName = "demo-bucket";
        String appRegion = "ap-nanjing";
        O8u3007oO8u300788_2.O8〇oO8〇88(appBucketUrl, bucketName, appRegion);
        //权限授权界面点击事件功能回调
        O8u3007oO8u300788_2.O8〇oO8〇88(new com.android.imlogin.u3007O8.O8u3007oO8u300788_2() {
            @Override
            public void O8〇oO8〇88(int type) {
                LogUtils2.log("------------->>> LoginSdkInitHelper type = " + type);
                /**
                 * 回调说明：
                 * type 类型：
                 *    1 表示隐私协议、
                 *    2 表示用户协议、
                 *    3 表示同步会员状态
                 */
                if (type == 1){
                    WebViewActivity.startWithTitle(AppManager.getInstance().application,
                            appBucketUrl + "/web/privacy/user_privacy/app_privacy.html","隐私协议");
                }else if (type == 2){
                    WebViewActivity.startWithTitle(AppManager.getInstance().application,
                            appBucketUrl + "/web/privacy/user_privacy/user_privacy.html","用户协议");
                }else if (type == 3){
                    UserInfo user = UserDataManager.getInstance().getUser();
                    UserInfo.VipInfo vipInfo = user.getVipInfo();
                    int vipStatus = O8u3007oO8u300788_2.〇Ooo();
                    // A missing VipInfo is created only when the status is positive. With a status
                    // of zero or less it stays null, and null is written back below.
                    if (vipStatus > 0 && vipInfo == null){
                        vipInfo = new UserInfo.VipInfo();
                    }
                    LogUtils2.log("------------->>> LoginSdkInitHelper onClickEvent vipStatus = " + vipStatus + ",vipInfo = " + vipInfo);
                    // Status 1 grants 99999 valid days, and any other positive status, such as 2,
                    // grants 365. Both set vipType 10 and stamp the open time with the current
                    // clock.
                    if (vipStatus == 1){
                        vipInfo.setOpenTime(System.currentTimeMillis());
                        vipInfo.setValidDays(99999);
                        vipInfo.setVipType(10);
                    } else if (vipStatus > 0){
                        vipInfo.setOpenTime(System.currentTimeMillis());
                        vipInfo.setValidDays(365);
                        vipInfo.setVipType(10);
                    }
                    // The user is saved and refreshed on every type 3 event, even when no field
                    // changed, and the refresh is tagged with the loginsdk_change reason.
                    user.setVipInfo(vipInfo);
                    UserDataManager.getInstance().refreshUserInfo(user,"loginsdk_change");
                }
            }
        });
    }

}
