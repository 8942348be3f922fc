// Stand-in for the ad SDK's mobi.android.nad.AdErrorType; not rebuilt here.
package mobi.android.nad;

/**
 * Categories of ad load failures.
 */
public enum AdErrorType {
    SERVER_ERROR, NO_FILL, UNSPECIFIED_ERROR, CONFIG_ERROR, INTERNAL_ERROR, LOAD_TOO_FREQUENTLY, NETWORK_ERROR
}
