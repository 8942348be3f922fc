/*
 * Loads a guide-type native ad through NativeGuideLoader and reports the outcome to the caller's
 * AdLoadCallback. loadAd binds a loader to the configured unit id with a listener that forwards a
 * loaded result, clicks and errors, then starts it. Results reach the caller only through that
 * callback, never as a return value. The AdEventListener argument is not used here.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.LocalLogTag;
import android.paz.log.Logger;

import core.andrutil.libnad.guide.NativeAdData;
import core.andrutil.libnad.guide.NativeGuideLoader;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdErrorType;
import mobi.android.nad.AdEventListener;
import mobi.android.nad.AdType;

@LocalLogTag("GuideNativeAdEngine")
public class GuideNativeAdEngine extends BaseAdProvider {
    public GuideNativeAdEngine(Context context,
            AdConfigHolder.AdConfig.AdUnitConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    protected AdType getAdType() {
        return AdType.GUIDE_NATIVE;
    }


    @Override
    public void loadAd(AdRequest request, final AdEventListener listener, final AdLoadCallback callback) {
        NativeGuideLoader loader = new NativeGuideLoader(context, getAdConfig().getAdUnitId(), new NativeGuideLoader.GuideLoadListener() {

            @Override
            public void onNativeLoad(NativeAdData result) {
                Logger.d("GuideNativeAdEngine loadAd listener onNativeLoad result:" + result);
                if (result != null) {
                    Logger.d("GuideNativeAdEngine loadAd listener loaded");
                }
                // The result is wrapped and passed on even when it is null; the check above only
                // changes what is logged.
                callback.onAdLoaded(new NativeGuideRenderer(context, result));
            }

            @Override
            public void onAdClicked() {
                Logger.d("GuideNativeAdEngine loadAd listener onAdClicked");
                callback.onAdClicked();
            }

            @Override
            public void onError(int type) {
                AdError2 adError = null;
                // Types 0 to 2 all become SERVER_ERROR with different messages, 3 becomes NO_FILL,
                // and any other number UNSPECIFIED_ERROR. For example type 3 yields a NO_FILL
                // error whose code is "3".
                switch (type) {
                    case 0:
                        adError = new AdError2(request, getAdType(), AdErrorType.SERVER_ERROR, "inner error");
                        break;
                    case 1:
                        adError = new AdError2(request, getAdType(), AdErrorType.SERVER_ERROR, "connection error");
                        break;
                    case 2:
                        adError = new AdError2(request, getAdType(), AdErrorType.SERVER_ERROR, "parse error");
                        break;
                    case 3:
                        adError = new AdError2(request, getAdType(), AdErrorType.NO_FILL, "no fill error");
                        break;
                    default:
                        adError = new AdError2(request, getAdType(), AdErrorType.UNSPECIFIED_ERROR, "unspecified error");
                        break;
                }
                // The raw type number is kept as the code, so the detail lost by mapping 0, 1 and
                // 2 to one error type can still be read.
                adError.setCode(String.valueOf(type));
                Logger.d("GuideNativeAdEngine loadAd listener onError:" + adError.toString());
                callback.onAdFailed(adError);
            }

        });

        // No listener method fires until the load is started here.
        loader.load();
    }

}
