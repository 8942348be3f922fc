/*
 * Process-wide singleton that starts the Kuaishou SDK and remembers the outcome. The Kuaishou
 * controllers check isInitialized before loading. When it is false, they call the config overload,
 * which retries with the app id stored by the first init.
 */
package core.andrutil.libnad;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * Starts the Kuaishou ad SDK and tells the Kuaishou engines whether it is running.
 */
public class AdSdkManager {
    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private String appId;
    private boolean initialized;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /** Starts the SDK with the app's Kuaishou id. */
    public void init(String appId) {
        this.appId = appId;
        // Reads AppContextProvider's context, so AppContextProvider.init must have run first; the
        // SDK's return value becomes the initialized flag.
        initialized = KsAdSDK.init(AppContextProvider.getContext(), new SdkConfig.Builder().appId(appId).build());
    }

    /**
     * Retried by an engine that found the SDK not running: starts it again with the id given at
     * launch, if there was one.
     */
    public void init(AdConfigHolder.AdConfig config) {
        if (appId != null) {
            init(appId);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
