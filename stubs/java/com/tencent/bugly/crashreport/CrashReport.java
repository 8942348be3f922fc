// Stand-in for Bugly's CrashReport (com.tencent.bugly.crashreport): records nothing, sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

/**
 * Crash reporting set-up. Nothing is collected or uploaded; crashes go to the default handler.
 */
public final class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void setUserId(String userId) {
    }

    /**
     * Crash-report options: the app channel and whether this process uploads reports.
     */
    public static class UserStrategy {

        private String appChannel;
        private boolean uploadProcess;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
            return this;
        }
    }
}
