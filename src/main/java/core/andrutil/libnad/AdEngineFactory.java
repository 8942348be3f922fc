/*
 * Picks the provider that loads a given kind of ad by comparing the type string against the string
 * form of each AdType constant in turn, then builds it from the context and unit config. Each
 * match returns a new instance, so callers get a separate provider per call.
 */
package core.andrutil.libnad;

import android.content.Context;

import mobi.android.nad.AdType;

public class AdEngineFactory {

    public static BaseAdProvider createEngine(Context context, String adType, AdConfigHolder.AdConfig.AdUnitConfig config) {

        if (AdType.GUIDE_NATIVE.toString().equals(adType)) {
            return new GuideNativeAdEngine(context, config);
        } else if (AdType.TENCENT_NATIVE.toString().equals(adType)) {
            // Both Tencent native variants map to the same loader class.
            return new TencentNativeAdLoader(context, config);
        }else if (AdType.TENCENT_NATIVE_UNIFIED.toString().equals(adType)) {
            return new TencentNativeAdLoader(context, config);
        }  else if (AdType.TOUTIAO_EXPRESS_NATIVE.toString().equals(adType)) {
            return new ToutiaoNativeExpressEngine(context, config);
        } else if (AdType.TOUTIAO_BANNER.toString().equals(adType)) {
            return new ToutiaoBannerAdController(context, config);
        } else if (AdType.TOUTIAO_EXPRESS_BANNER.toString().equals(adType)) {
            return new ToutiaoBannerAdController(context, config);
        } else if (AdType.KS_NATIVEEXPRESS.toString().equals(adType)) {
            return new KsNativeExpressEngine(context, config);
        }else if (AdType.TOUTIAO_DRAW.toString().equals(adType)) {
            return new ToutiaoDrawEngine(context, config);
        }else if (AdType.TOUTIAO_DRAW_EXPRESS.toString().equals(adType)) {
            // The draw express type is served by the express engine, while plain draw gets the
            // draw engine above.
            return new ToutiaoNativeExpressEngine(context, config);
        }


        // A string matching none of the types, including null, gives null, so callers must check
        // the result.
        return null;
    }

}
