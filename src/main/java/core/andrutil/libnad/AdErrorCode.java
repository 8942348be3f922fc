/*
 * Constant aliases that let engines write AdErrorCode.NO_FILL and the like when they build an
 * AdError2. Each field holds the very same AdErrorType object, so == comparisons agree whichever
 * name is used.
 */
package core.andrutil.libnad;

import mobi.android.nad.AdErrorType;

/**
 * The error categories the engines report, named as the engines use them; each is the SDK's own
 * AdErrorType, so AdError2 takes either spelling.
 */
public final class AdErrorCode {
    public static final AdErrorType CONFIG_ERROR = AdErrorType.CONFIG_ERROR;
    public static final AdErrorType NO_FILL = AdErrorType.NO_FILL;
    public static final AdErrorType NETWORK_ERROR = AdErrorType.NETWORK_ERROR;
    public static final AdErrorType LOAD_TOO_FREQUENTLY = AdErrorType.LOAD_TOO_FREQUENTLY;
    public static final AdErrorType INTERNAL_ERROR = AdErrorType.INTERNAL_ERROR;

    /**
     * Private constructor, since only the static fields are meant to be used.
     */
    private AdErrorCode() {
    }
}
