// Stand-in for the ad SDK's mobi.android.nad.AdConfig (SDK start-up settings); not rebuilt here.
package mobi.android.nad;

/**
 * Settings handed to AdSdk.init.
 */
public class AdConfig {
    EventReporter eventReporter;
    String channel;

    /** Collects the settings; only the channel and reporter are kept by this stand-in. */
    public static class Builder {
        private final AdConfig config = new AdConfig();

        public Builder setEventReporter(EventReporter reporter) {
            config.eventReporter = reporter;
            return this;
        }

        public Builder setConfigUrl(String url) {
            return this;
        }

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setConfigKey(String key) {
            return this;
        }

        public Builder setAppVersion(String version) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setExtra(String extra) {
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public AdConfig build() {
            return config;
        }
    }
}
