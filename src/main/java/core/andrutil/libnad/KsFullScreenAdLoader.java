/*
 * Loads and shows one full-screen video ad through the KsAdSDK load manager. load checks the
 * ad-unit id and the SDK init state, then parses the id as the numeric scene id. When ads arrive
 * it keeps the first one and wires its click, page-dismiss and play-start events to the inherited
 * onAdClicked, onAdClosed(true) and onAdExposed before calling onSuccess. isReady and showAd share
 * the fullScreenAd field, so showAd only plays after a successful load, and each loaded ad is
 * shown at most once.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import mobi.android.nad.AdType;

/**
 * 快手全屏广告加载
 */
public class KsFullScreenAdLoader extends AdControllerBase {

    /**
     * First ad of the last successful load, until it is shown. isReady and show depend on it being non-null.
     */
    private KsFullScreenVideoAd fullScreenAd;

    public KsFullScreenAdLoader(Context context, AdConfigHolder.AdConfig.AdUnitConfig config) {
        super(context, config);
    }

    @Override
    protected AdType getAdType() {
        return AdType.KS_FULL_SCREEN;
    }

    @Override
    public void load() {
        if (getAdConfig().getAdUnitId() == null) {
            onFailure("AppKey is Null or don't init");
            return;
        }
        // When the SDK is not initialized, init is started but this attempt fails at once instead
        // of waiting for it. Nothing here retries, so the caller has to call load again.
        if (!AdSdkManager.getInstance().isInitialized()) {
            AdSdkManager.getInstance().init(AdConfigHolder.SdkInitializer.getInstance());
            onFailure("ks sdk no init success");
            return;
        }
        // A parse exception is swallowed and leaves mediaId at 0, so an id of "abc" and an id of
        // "0" both end in the same failure below.
        long mediaId = 0L;
        try {
            mediaId = Long.parseLong(getAdConfig().getAdUnitId());
        } catch (Exception e) {
        }
        if (mediaId == 0L) {
            onFailure("KsFullVideo code[--] msg[ad unit id is 0]");
            return;
        }
        KsScene scene = new KsScene.Builder(mediaId).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onRequestResult(int adCount) {

            }

            @Override
            public void onError(int code, String msg) {
                Logger.i("[KsFullVideo] [onError], code: " + code + ", msg: " + msg);
                onFailure("[KsFullVideo] [onError], code: " + code + ", msg: " + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                Logger.i("[KsFullVideo] [onFullScreenVideoAdLoad]");
                if (list == null || list.size() == 0) {
                    onFailure("[KsFullVideo] internal error1");
                    return;
                }
                // Only the first ad is kept and any other entries are ignored. A null first entry
                // is a failure even when later entries exist.
                fullScreenAd = list.get(0);
                if (fullScreenAd == null) {
                    onFailure("[KsFullVideo] internal error2");
                    return;
                }
                fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Logger.d("KsFullVideo, onAdShow");
                        KsFullScreenAdLoader.this.onAdClicked();
                    }

                    @Override
                    public void onPageDismiss() {
                        Logger.d("KsFullVideo, onAdShow");
                        // Dismissal of the ad page is always reported as onAdClosed(true).
                        onAdClosed(true);
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {

                    }

                    @Override
                    public void onVideoPlayEnd() {

                    }

                    @Override
                    public void onVideoPlayStart() {
                        Logger.d("KsFullVideo, onAdShow");
                        // Exposure is counted when the video starts playing, not when the page
                        // opens.
                        onAdExposed();
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                // The loader itself is passed as the showable ad, so the receiver shows it through
                // this object's showAd.
                onSuccess(KsFullScreenAdLoader.this);
            }
        });
    }

    @Override
    public boolean isReady() {
        return fullScreenAd != null;
    }

    @Override
    public void showAd() {
        if (isReady()) {
            // With no current activity, or one that is finishing, showAd returns without clearing
            // fullScreenAd, so the ad stays ready for a later call.
            if (AppContextProvider.getActivity() == null || AppContextProvider.getActivity().isFinishing()) {
                Logger.i("[KsFullVideo] [onAdShowError],页面消失Id = ");
                return;
            }
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().build();
            Logger.i("[KsFullVideo] [onAdShow]");
            // The field is cleared before showing, so isReady turns false while this ad plays and
            // a second showAd does nothing until the next load succeeds.
            KsFullScreenVideoAd ad = fullScreenAd;
            // One video plays once.
            fullScreenAd = null;
            ad.showFullScreenVideoAd(AppContextProvider.getActivity(), config);
        }
    }
}
