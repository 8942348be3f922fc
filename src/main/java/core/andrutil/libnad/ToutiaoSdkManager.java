/*
 * Process-wide singleton that stores whether the Pangle SDK started; the Toutiao engines and
 * controllers read isInitialized and fail their loads while it is false.
 */
package core.andrutil.libnad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the Pangle (Toutiao) ad SDK and tells the Toutiao engines whether it is running.
 */
public class ToutiaoSdkManager {
    private static final ToutiaoSdkManager INSTANCE = new ToutiaoSdkManager();
    private boolean initialized;

    public static ToutiaoSdkManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK with the app's Pangle id. */
    public void init(String appId) {
        // Reads AppContextProvider's context, so that must be set first; a repeated call
        // overwrites the flag with the newest result.
        initialized = TTAdSdk.init(AppContextProvider.getContext(), new TTAdConfig.Builder().appId(appId).build());
    }

    public boolean isInitialized() {
        return initialized;
    }
}
