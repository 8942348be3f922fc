/*
 * Nests the ad configuration types: AdConfig wraps a string map, AdUnitConfig describes one ad
 * unit, and SdkInitializer hands out one shared AdConfig. Nothing in these classes writes to the
 * map or to the unit fields. A default AdConfig therefore answers null for every key, and a new
 * AdUnitConfig fails validate.
 */
package core.andrutil.libnad;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad configuration: app-level values (network app ids) and the per-unit settings the engines
 * load with.
 */
public class AdConfigHolder {

    /**
     * App-level ad configuration, keyed by names such as "Tencent_appid".
     */
    public static class AdConfig {
        private final Map<String, String> values = new HashMap<>();

        /** Returns the value stored under key, or null when the config has none. */
        public String getString(String key) {
            // This is a plain map lookup, so an absent key and a key stored with a null value both
            // give null.
            return values.get(key);
        }

        /**
         * Settings of a native ad request queued by AdLoadTask.
         */
        public static class NativeAdConfig {
        }

        /**
         * One ad unit: the network (an AdType name), the network's unit id and the wanted size.
         * Integer.MIN_VALUE marks a size that is not configured.
         */
        public static class AdUnitConfig {
            private String platform;
            private String adUnitId;
            private int width = Integer.MIN_VALUE;
            private int height = Integer.MIN_VALUE;

            public String getPlatform() {
                return platform;
            }

            public String getAdUnitId() {
                return adUnitId;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            /** True when the unit names both a network and a unit id, so a request can be made. */
            public boolean validate() {
                // Both fields must be non-null and non-empty: an empty platform or a null unit id
                // gives false. Size fields play no part, so a unit with an unconfigured size still
                // validates.
                return platform != null && !platform.isEmpty() && adUnitId != null && !adUnitId.isEmpty();
            }
        }
    }

    /**
     * Gives the ad configuration in force. The app fetches none of its own, so it is the empty
     * configuration: every key is missing and engines fail with CONFIG_ERROR.
     */
    public static class SdkInitializer {
        /**
         * Created once with the class; every caller gets this same instance.
         */
        private static final AdConfig CONFIG = new AdConfig();

        public static AdConfig getInstance() {
            return CONFIG;
        }
    }
}
