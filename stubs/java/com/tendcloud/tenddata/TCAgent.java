// Stand-in for TalkingData's TCAgent (com.tendcloud.tenddata): records nothing, sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Analytics entry points: start-up and page start/end. Nothing is recorded or sent.
 */
public final class TCAgent {

    /** Whether the analytics SDK writes its own log. */
    public static boolean LOG_ON = false;

    private TCAgent() {
    }

    public static void init(Context context, String appId, String channel) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
