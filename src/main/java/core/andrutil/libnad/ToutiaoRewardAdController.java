/*
 * Drives one Pangle rewarded video through AdControllerBase. load sends prepare, then either fails
 * on a missing unit id or stopped SDK, or asks the SDK for a video. The loaded ad is stored and
 * given a listener that maps show, bar click, close and reward verification to the base hooks.
 * Success is reported only later, from onRewardVideoCached, so isReady can already be true before
 * onSuccess arrives. showAd plays the stored video once and clears it.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import mobi.android.nad.AdType;

/**
 * Pangle (Toutiao) rewarded video: loads one video for the unit and reports shown, clicked,
 * rewarded and closed through AdControllerBase.
 */
public class ToutiaoRewardAdController extends AdControllerBase {
    /**
     * Set as soon as the ad object arrives, before caching finishes; cleared by showAd.
     */
    private TTRewardVideoAd rewardAd;

    public ToutiaoRewardAdController(Context context, AdConfigHolder.AdConfig.AdUnitConfig config) {
        super(context, config);
    }

    @Override
    protected AdType getAdType() {
        return AdType.TOUTIAO_REWARD;
    }

    @Override
    public void load() {
        prepare();
        // Without a unit id or a running SDK no request is sent.
        if (getAdConfig().getAdUnitId() == null || !ToutiaoSdkManager.getInstance().isInitialized()) {
            onFailure("toutiao sdk not initialized");
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdConfig().getAdUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(AppContextProvider.getContext()).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d("ToutiaoReward, onError, code: " + code + " , msg: " + message);
                // The SDK message is passed on as it is; the code appears only in the log line.
                onFailure(message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardAd = ad;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    // Remembers this video's verify result so that onAdClose can report whether
                    // the reward was granted; a close before verification reports false.
                    private boolean rewarded;

                    @Override
                    public void onAdShow() {
                        onAdExposed();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        onAdClicked();
                    }

                    @Override
                    public void onAdClose() {
                        onAdClosed(rewarded);
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        onFailure("video error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // A false verify also sets the flag and is forwarded, so callers learn of
                        // denied rewards as well.
                        rewarded = rewardVerify;
                        notifyRewarded(rewardVerify);
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // Reported as loaded once the video is cached, so it plays without waiting.
                onSuccess(ToutiaoRewardAdController.this);
            }
        });
    }

    @Override
    public boolean isReady() {
        return rewardAd != null;
    }

    @Override
    public void showAd() {
        if (isReady()) {
            TTRewardVideoAd ad = rewardAd;
            // One video plays once.
            rewardAd = null;
            ad.showRewardVideoAd(AppContextProvider.getActivity());
        }
    }
}
