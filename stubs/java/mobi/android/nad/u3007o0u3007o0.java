// Stand-in for the ad SDK's obfuscated config manager mobi.android.nad.u3007o0u3007o0; it fetches nothing.
package mobi.android.nad;

/**
 * The SDK's config holder: O8〇oO8〇88() gives the instance, whose O8〇oO8〇88(listener) asks for a
 * config refresh. The stand-in has no remote config, so the request does nothing.
 */
public class u3007o0u3007o0 {
    private static final u3007o0u3007o0 INSTANCE = new u3007o0u3007o0();

    public static u3007o0u3007o0 O8〇oO8〇88() {
        return INSTANCE;
    }

    public void O8〇oO8〇88(Object listener) {
    }
}
