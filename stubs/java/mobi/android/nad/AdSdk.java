// Stand-in for the ad SDK's mobi.android.nad.AdSdk; it fetches no remote config and shows no ads.
package mobi.android.nad;

import android.content.Context;

/**
 * SDK entry point; keeps the config so the device info can report the channel.
 */
public class AdSdk {
    static AdConfig config;

    public static void init(Context context, AdConfig adConfig) {
        config = adConfig;
    }
}
