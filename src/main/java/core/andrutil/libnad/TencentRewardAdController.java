/*
 * Loads and shows a Tencent reward video through RewardVideoAD. load runs prepare, then either
 * fails and starts engine initialization or calls requestAd. The listener built in requestAd
 * reports success once the video is cached and forwards exposure, clicks and rewards. showAd and
 * isReady both rely on the ad's validity check, so only a VALID ad is shown.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.ErrorLog;
import android.paz.log.LogUtil;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Map;

import mobi.android.nad.AdType;

/**
 * 腾讯激励视频广告。
 *
 */
public class TencentRewardAdController extends AdControllerBase {
    private String placementId;
    private RewardVideoAD rewardVideoAd;


    public TencentRewardAdController(Context context, AdConfigHolder.AdConfig.AdUnitConfig config) {
        super(context, config);
        // The placement id is read once from the config at construction and reused for every
        // request.
        placementId = getAdConfig().getAdUnitId();
    }

    @Override
    protected AdType getAdType() {
        return AdType.TENCENT_EXPRESS_REWARD;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void load() {
        prepare();
        if (!TencentRewardEngine.getInstance().isInitialized()) {
            // The failure is reported before initialization starts, so this load is not retried
            // automatically; a later load can proceed once the engine is ready.
            onFailure("TencentReward not init sdk");
            TencentRewardEngine.getInstance().initWithConfig(AdConfigHolder.SdkInitializer.getInstance());
            return;
        }
        requestAd();
    }

    private void requestAd() {
        if (!TencentRewardEngine.getInstance().isInitialized()) {
            return;
        }
        LogUtil.i("TencentReward trigger loadAd placementId = " + placementId);
        rewardVideoAd = new RewardVideoAD(getContext(), placementId, new RewardVideoADListener() {
            // Per-request flag: once the video is cached, later errors are only logged and no
            // longer reported as a load failure.
            private boolean videoCached = false;

            @Override
            public void onADLoad() {
                LogUtil.i("TencentReward, onADLoad");
            }

            @Override
            public void onVideoCached() {
                LogUtil.i("TencentReward, onVideoCached");
                videoCached = true;
                // Success is reported on onVideoCached rather than onADLoad, because showAd treats
                // uncached material (NONE_CACHE) as not showable.
                onSuccess(TencentRewardAdController.this);
            }

            @Override
            public void onADShow() {
                onAdExposed();
                LogUtil.i("TencentReward, onShow");
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtil.i("TencentReward, onReward");
                notifyRewarded(true);
            }

            @Override
            public void onADClick() {
                onAdClicked();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {

            }


            @Override
            public void onError(AdError adError) {
                LogUtil.i("TencentReward " + " onError errorCode : " + adError.getErrorCode() + ",msg = " + adError.getErrorMsg());
                ErrorLog
                        .log("TencentReward ad platform return error msg :" + adError);
                if (!videoCached) {
                    onFailure(adError.getErrorMsg());
                }
            }
        });
        rewardVideoAd.loadAD();
    }

    @Override
    public void showAd() {
        VideoAdValidity validity = rewardVideoAd.checkValidity();
        // Only VALID shows the ad on the current activity; SHOWED, NONE_CACHE and OVERDUE are
        // logged, and nothing is shown or reported.
        switch (validity) {
            case SHOWED:
                LogUtil.i("showAd 广告已经展示过！");
                break;
            case NONE_CACHE:
                LogUtil.i("showAd 广告素材未缓存成功！");
                break;
            case OVERDUE:
                LogUtil.i("showAd 广告已经过期！");
                break;
            case VALID:
                rewardVideoAd.showAD(AppContextProvider.getActivity());
                break;
        }
    }

    @Override
    public boolean isReady() {
        // False before any request has built the ad; otherwise true only while the ad is VALID.
        return rewardVideoAd != null
                && rewardVideoAd.checkValidity() == VideoAdValidity.VALID;
    }
}
