/*
 * Drives one Kuaishou rewarded video through AdControllerBase. load checks the unit id, the SDK
 * state, and that the id parses to a nonzero long, then asks the SDK's load manager for a video.
 * The first ad in the result is kept in rewardAd and given an interaction listener. That listener
 * turns play start, click, reward and page close into the base hooks, and onSuccess fires right
 * after it is attached. isReady is true while a video is held; showAd hands it to the current
 * activity and clears it, so each load yields at most one show.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

import mobi.android.nad.AdType;

/**
 * Kuaishou rewarded video: loads one video for the unit and reports shown, clicked, rewarded and
 * closed through AdControllerBase.
 */
public class KsRewardAdController extends AdControllerBase {
    /**
     * Set by a successful load and cleared by showAd; non-null means a video is waiting to be
     * shown.
     */
    private KsRewardVideoAd rewardAd;

    public KsRewardAdController(Context context, AdConfigHolder.AdConfig.AdUnitConfig config) {
        super(context, config);
    }

    @Override
    protected AdType getAdType() {
        return AdType.KS_REWARD;
    }

    @Override
    public void load() {
        prepare();
        if (getAdConfig().getAdUnitId() == null) {
            onFailure("AppKey is Null or don't init");
            return;
        }
        if (!AdSdkManager.getInstance().isInitialized()) {
            // Starts the SDK again for a later load; this one fails.
            AdSdkManager.getInstance().init(AdConfigHolder.SdkInitializer.getInstance());
            onFailure("ks sdk no init success");
            return;
        }
        // An id that is not a number leaves this at 0, so "abc" and "0" both fail below, while
        // "123" loads position 123.
        long posId = 0L;
        try {
            posId = Long.parseLong(getAdConfig().getAdUnitId());
        } catch (NumberFormatException ignored) {
        }
        if (posId == 0L) {
            onFailure("KsReward code[--] msg[ad unit id is 0]");
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(new KsScene.Builder(posId).build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.i("[KsReward] [onError], code: " + code + ", msg: " + msg);
                onFailure("[KsReward] [onError], code: " + code + ", msg: " + msg);
            }

            @Override
            public void onRequestResult(int adCount) {
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    onFailure("[KsReward] no ad");
                    return;
                }
                rewardAd = list.get(0);
                rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                    // The flag belongs to this one video, so a close reports true only when this
                    // video's reward was verified before the page was dismissed.
                    private boolean rewarded;

                    @Override
                    public void onAdClicked() {
                        KsRewardAdController.this.onAdClicked();
                    }

                    @Override
                    public void onPageDismiss() {
                        onAdClosed(rewarded);
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        onFailure("[KsReward] play error " + code);
                    }

                    @Override
                    public void onVideoPlayEnd() {
                    }

                    @Override
                    public void onVideoPlayStart() {
                        onAdExposed();
                    }

                    @Override
                    public void onRewardVerify() {
                        rewarded = true;
                        notifyRewarded(true);
                    }
                });
                onSuccess(KsRewardAdController.this);
            }
        });
    }

    @Override
    public boolean isReady() {
        return rewardAd != null;
    }

    @Override
    public void showAd() {
        // Without an activity the video is kept, so a later showAd can still play it.
        if (isReady() && AppContextProvider.getActivity() != null) {
            KsRewardVideoAd ad = rewardAd;
            rewardAd = null;
            ad.showRewardVideoAd(AppContextProvider.getActivity(), new KsVideoPlayConfig.Builder().build());
        }
    }
}
