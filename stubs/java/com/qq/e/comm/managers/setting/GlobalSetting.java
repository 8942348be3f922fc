// Stand-in for the Tencent ad SDK (com.qq.e) class of this name; loads answer no fill, rewarded videos count as watched.
package com.qq.e.comm.managers.setting;

/**
 * SDK-wide settings.
 */
public class GlobalSetting {
    public static void setChannel(int channel) {
    }
}
