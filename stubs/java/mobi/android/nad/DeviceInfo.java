// Stand-in for the ad SDK's mobi.android.nad.DeviceInfo; not rebuilt here.
package mobi.android.nad;

/**
 * Device facts the SDK collects; only the distribution channel is used.
 */
public class DeviceInfo {
    public String channel;
}
