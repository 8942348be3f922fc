/*
 * Picks the controller for a reward or full-screen video ad unit by matching its platform string
 * against AdType names; init passes a slot id on to initSdk.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.LocalLogTag;

import mobi.android.nad.AdType;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
@LocalLogTag("RewardAdController")
public class RewardAdFactory extends AdManagerBase {

    public RewardAdFactory(Context context) {
        super(context);
    }

    public void init(String slotId) {
        initSdk(slotId);
    }

    @Override
    public AdControllerBase createAd(Context context, AdConfigHolder.AdConfig.AdUnitConfig item) {
        // Each branch compares an AdType's toString value with the configured platform. A null or
        // unlisted platform matches none of them and yields null, which callers must handle.
        String platform = item.getPlatform();
        //激励视频和全屏视频合并到一起。
        if (AdType.TOUTIAO_REWARD.toString().equals(platform)) {//头条激励
            return new ToutiaoRewardAdController(context, item);
        } else if (AdType.TOUTIAO_FULL_SCREEN2.toString().equals(platform)) {
            return new FullScreenVideoEngine(context, item);
        } else if (AdType.KS_FULL_SCREEN.toString().equals(platform)) {
            return new KsFullScreenAdLoader(context, item);
        } else if (AdType.TENCENT_EXPRESS_REWARD.toString().equals(platform)) {
            return new TencentRewardAdController(context, item);
        } else if (AdType.KS_REWARD.toString().equals(platform)) {
            return new KsRewardAdController(context, item);
        } else {
            //不支持的广告平台
            return null;
        }
    }
}
