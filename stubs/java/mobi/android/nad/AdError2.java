// Stand-in for the ad SDK's mobi.android.nad.AdError2 (a load failure); not rebuilt here.
package mobi.android.nad;

/**
 * A failed ad request: the request it belongs to, the ad type, the error category and a message.
 */
public class AdError2 {
    private final Object request;
    private final AdType adType;
    private final AdErrorType type;
    private final String message;
    private String code;

    public AdError2(Object request, AdType adType, AdErrorType type, String message) {
        this.request = request;
        this.adType = adType;
        this.type = type;
        this.message = message;
    }

    /** Keeps the network's raw error code next to the category. */
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "AdError2{adType=" + adType + ", type=" + type + ", code=" + code + ", message=" + message + "}";
    }
}
