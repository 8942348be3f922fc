/*
 * Loads one Pangle draw feed ad for the unit and wraps it in a ToutiaoDrawFeedRenderer that shares
 * the caller's callback. A missing unit id or an SDK that is not running fails at once with
 * CONFIG_ERROR, before onAdRequest is sent. Otherwise onAdRequest fires, and the SDK answers
 * asynchronously with either an error or a list of ads.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.List;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdEventListener;
import mobi.android.nad.AdType;

/**
 * Pangle (Toutiao) draw feed engine: loads one vertical video ad and hands it to the callback as
 * a ToutiaoDrawFeedRenderer.
 */
public class ToutiaoDrawEngine extends BaseAdProvider {

    public ToutiaoDrawEngine(Context context, AdConfigHolder.AdConfig.AdUnitConfig config) {
        super(context, config);
    }

    @Override
    protected AdType getAdType() {
        return AdType.TOUTIAO_DRAW;
    }

    @Override
    public void loadAd(final AdRequest request, AdEventListener listener, final AdLoadCallback callback) {
        if (getAdConfig().getAdUnitId() == null || !ToutiaoSdkManager.getInstance().isInitialized()) {
            callback.onAdFailed(new AdError2(request, getAdType(), AdErrorCode.CONFIG_ERROR, "AppKey is Null or don't init"));
            return;
        }
        callback.onAdRequest();
        // Requests a single ad, with deep links allowed and an accepted image size of 1080x1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdConfig().getAdUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setAdCount(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(AppContextProvider.getContext()).loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d("ToutiaoDraw, onError, code: " + code + " , msg: " + message);
                // Code 20001 becomes NO_FILL and any other code becomes INTERNAL_ERROR; for
                // example, code 5 gives INTERNAL_ERROR with "5" stored as its code. The
                // empty-string concatenation turns a null message into the text null.
                AdError2 error = new AdError2(request, getAdType(),
                        code == 20001 ? AdErrorCode.NO_FILL : AdErrorCode.INTERNAL_ERROR, "" + message);
                error.setCode(String.valueOf(code));
                callback.onAdFailed(error);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    callback.onAdFailed(new AdError2(request, getAdType(), AdErrorCode.NO_FILL, "null list source"));
                    return;
                }
                // Only the first ad is used; any further ads in the list are ignored.
                callback.onAdLoaded(new ToutiaoDrawFeedRenderer(context, ads.get(0), getAdConfig(), callback));
            }
        });
    }
}
