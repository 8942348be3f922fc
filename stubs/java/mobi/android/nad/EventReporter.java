// Stand-in for the ad SDK's mobi.android.nad.EventReporter (SDK event hook); not rebuilt here.
package mobi.android.nad;

/**
 * Receives the SDK's own statistics events.
 */
public interface EventReporter {
    void onEvent(String eventName, String action, String label, String category, String subCategory, String otherInfo);
}
