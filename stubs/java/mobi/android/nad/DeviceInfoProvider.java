// Stand-in for the ad SDK's mobi.android.nad.DeviceInfoProvider; not rebuilt here.
package mobi.android.nad;

/**
 * Gives the device info; null until AdSdk.init has run.
 */
public class DeviceInfoProvider {
    public static DeviceInfo getDeviceInfo() {
        if (AdSdk.config == null) {
            return null;
        }
        DeviceInfo info = new DeviceInfo();
        info.channel = AdSdk.config.channel;
        return info;
    }
}
