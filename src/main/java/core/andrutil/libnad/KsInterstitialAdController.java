/*
 * Loads a Kuaishou interstitial ad through KsAdSDK and turns its callbacks into AdEventCallback
 * events. loadAd checks the unit id and SDK state, parses the id, then asks the load manager for
 * an interstitial. The first returned ad gets an interaction listener and is handed back wrapped
 * in KsInterstitialAdWrapper. Each early exit reports onAdFailed with a configuration error.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.LogUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdType;

public class KsInterstitialAdController extends BaseAdLoader {

    public KsInterstitialAdController(Context context, AdConfigHolder.AdConfig.AdUnitConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    protected AdType getPlatform() {
        return AdType.KS_INTER;
    }

    @Override
    public void loadAd(AdRequest request, AdEventCallback callback) {
        String appKey = getAdConfig().getAdUnitId();
        if (appKey == null) {
            callback.onAdFailed(new AdError2(request, getPlatform(), AdErrorCode.CONFIG_ERROR, "AppKey is Null or don't init"));
            return;
        }
        if (!AdSdkManager.getInstance().isInitialized()) {
            // Initialization is started here but this request still fails; a later loadAd call can
            // succeed once the SDK reports it is initialized.
            AdSdkManager.getInstance().init(AdConfigHolder.SdkInitializer.getInstance());
            callback.onAdFailed(new AdError2(request, getPlatform(), AdErrorCode.CONFIG_ERROR, "AppKey is Null or don't init"));
            return;
        }
        // A unit id that does not parse as a long, such as "abc", leaves unitId at 0 and is
        // reported as a configuration error below.
        long unitId = 0;
        try {
            unitId = Long.parseLong(getAdConfig().getAdUnitId());
        } catch (Exception ignored) {
        }
        if (unitId == 0) {
            callback.onAdFailed(new AdError2(request, getPlatform(), AdErrorCode.CONFIG_ERROR, "KsInterstitial code[--] msg[ad unit id is 0]"));
            return;
        }
        LogUtil.d("[KsInterstitial] [onAdRequest], AAdUnitId = " + unitId);
        KsScene scene = new KsScene.Builder(unitId).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogUtil.d("[KsInterstitial] [onAdError], i = " + code + ",desc = " + msg);
                callback.onAdFailed(new AdError2(request, getPlatform(), AdErrorCode.NO_FILL, "KsInterstitial s = " + msg));
            }

            @Override
            public void onRequestResult(int adCount) {
                LogUtil.d("[KsInterstitial] [onAdRequest], AAdUnitId = " + "");
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                // A null list, an empty list or a null first entry all count as no fill.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    LogUtil.d("[KsInterstitial] [onAdError], i = " + AdErrorCode.NO_FILL + ",desc = KsInterstitial 广告数据位空 ");
                    callback.onAdFailed(new AdError2(request, getPlatform(), AdErrorCode.NO_FILL, "KsInterstitial 广告数据位空"));
                    return;
                }
                LogUtil.d("[KsInterstitial] [onAdRequest], AAdUnitId = " + "");
                // Only the first ad is used; any further ads in the list are dropped.
                KsInterstitialAd ksInterstitialAd = list.get(0);
                // The interaction listener is attached before onAdLoaded, so clicks, exposure and
                // dismissal during showing reach the same callback.
                bindAdListener(callback, ksInterstitialAd);
                callback.onAdLoaded(new KsInterstitialAdWrapper(ksInterstitialAd));
            }
        });
    }

    private void bindAdListener(AdEventCallback callback, KsInterstitialAd ksInterstitialAd) {
        ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                callback.onAdClicked();
            }

            @Override
            public void onAdShow() {
                callback.onAdExposed();
            }

            // Closing is reported from onPageDismiss rather than here, so callback.onAdClosed
            // fires when the ad page goes away.
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onPageDismiss() {
                callback.onAdClosed();
            }

            // Video playback events are not forwarded to the callback.
            @Override
            public void onVideoPlayError(int code, int extra) {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onSkippedAd() {

            }

            @Override
            public void onVideoPlayEnd() {

            }
        });
    }
}
