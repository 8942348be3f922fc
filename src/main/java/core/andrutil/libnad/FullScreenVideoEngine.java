/*
 * Loads one full-screen video ad through the ad SDK and shows it on demand. load() checks the unit
 * id and SDK state and builds a portrait request. When the video arrives, load() stores it, wires
 * its show, click and close callbacks to the base class's events, and reports success. isReady()
 * and showAd() share videoAd, which the load callback sets and showAd() clears just before
 * showing. Calls must go load, wait for success, then showAd; showAd before that does nothing.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import core.andrutil.libnad.AdConfigHolder.AdConfig;
import mobi.android.nad.AdType;

public class FullScreenVideoEngine extends AdControllerBase {

    private TTFullScreenVideoAd videoAd;

    public FullScreenVideoEngine(Context context, AdConfig.AdUnitConfig loadParams) {
        super(context, loadParams);
    }

    @Override
    protected AdType getAdType() {
        return AdType.TOUTIAO_FULL_SCREEN2;
    }


    @Override
    public void load() {
        Logger.v("ToutiaoFullScreenAdEngine2 loadAd is called");
        // A missing unit id and an SDK that is not initialized give the same failure message, and
        // no request is sent.
        if (getAdConfig().getAdUnitId() == null || !ToutiaoSdkManager.getInstance().isInitialized()) {
            Logger.v("ToutiaoFullScreenAdEngine2 头条sdk未初始化");
            onFailure("头条sdk未初始化");
            return;
        }
        Logger.v("ToutiaoFullScreenAdEngine2 发起请求");

        // Asks for a 1080 by 1920 image size with orientation 1 and deep links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdConfig().getAdUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();


        TTAdSdk.getAdManager().createAdNative(AppContextProvider.getContext()).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                Logger.d("ToutiaoFullScreenAdEngine2, onError, code: " + code + " , msg: " + msg);
                // Concatenating with "" turns a null SDK message into the text "null" rather than
                // passing null on.
                onFailure("" + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Logger.d("ToutiaoFullScreenAdEngine2, onAdLoaded");
                // Storing the ad here is what makes isReady() true; a second load before showAd
                // replaces the earlier ad.
                videoAd = ad;
                videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Logger.d("ToutiaoFullScreenAdEngine2, onAdShow");
                        onAdExposed();

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.d("ToutiaoFullScreenAdEngine2, onAdVideoBarClick");
                        onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        Logger.d("ToutiaoFullScreenAdEngine2, onAdClose");
                        // Every close reports true; skipped and completed videos report nothing.
                        onAdClosed(true);
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

                // Success is reported as soon as the listeners are attached, without waiting for
                // either cached callback, and both of those are left empty.
                onSuccess(FullScreenVideoEngine.this);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }
        });
    }


    @Override
    public boolean isReady() {
        // True once a video has loaded and until it is shown.
        return videoAd != null;
    }

    @Override
    public void showAd() {
        if (isReady()) {
            TTFullScreenVideoAd ad = videoAd;
            // One video plays once.
            videoAd = null;
            // The activity comes from AppContextProvider at show time, not from the context given
            // to the constructor.
            ad.showFullScreenVideoAd(AppContextProvider.getActivity());
        }
    }

}
