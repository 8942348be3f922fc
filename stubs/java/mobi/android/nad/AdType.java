// Stand-in for the ad SDK's mobi.android.nad.AdType (ad network/format names); not rebuilt here.
package mobi.android.nad;

/**
 * Ad network and format names; engines match configured platform strings against toString().
 */
public enum AdType {
    GUIDE_NATIVE, TENCENT_NATIVE, TENCENT_NATIVE_UNIFIED, TOUTIAO_EXPRESS_NATIVE, TOUTIAO_BANNER,
    TOUTIAO_EXPRESS_BANNER, KS_NATIVEEXPRESS, TOUTIAO_DRAW, TOUTIAO_DRAW_EXPRESS, TOUTIAO_REWARD,
    TOUTIAO_FULL_SCREEN2, KS_FULL_SCREEN, TENCENT_EXPRESS_REWARD, KS_REWARD, TENCENT_SPLASH,
    BOTTOM_NATIVE, KS_INTER, TOUTIAO_INTERSTITIAL_SCREEN
}
