/*
 * Requests a Kuaishou express feed ad for the configured unit and hands the first ad returned to
 * the callback inside a KsFeedAdRenderer. loadAd checks the unit id and SDK state, works out a
 * request width in pixels from the config, the listener's preference and the screen, then calls
 * the SDK load manager. Each outcome, success or failure, is reported through the AdLoadCallback,
 * synchronously for the early checks and from SDK callbacks otherwise.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;
import java.util.Locale;

import mobi.android.nad.AdError2;
import mobi.android.nad.AdErrorType;
import mobi.android.nad.AdEventListener;
import mobi.android.nad.AdType;

/**
 * 快手模板信息流广告引擎
 */
class KsNativeExpressEngine extends BaseAdProvider {

    public KsNativeExpressEngine(Context context, AdConfigHolder.AdConfig.AdUnitConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    protected AdType getAdType() {
        return AdType.KS_NATIVEEXPRESS;
    }


    @Override
    public void loadAd(AdRequest request, final AdEventListener listener, final AdLoadCallback callback) {


        if (getAdConfig().getAdUnitId() == null) {
            callback.onAdFailed(new AdError2(request, AdType.KS_NATIVEEXPRESS, AdErrorType.CONFIG_ERROR, "AppKey is Null or don't init"));
            return;
        }

        // When the SDK is not ready, init is started but this request still fails at once; only a
        // later request can benefit from the init.
        if (!AdSdkManager.getInstance().isInitialized()) {
            AdSdkManager.getInstance().init(AdConfigHolder.SdkInitializer.getInstance());
            callback.onAdFailed(new AdError2(request, AdType.KS_NATIVEEXPRESS, AdErrorType.CONFIG_ERROR, "ks sdk no init success"));
            return;
        }
        // The starting width is the display width in pixels converted to dp, used when neither
        // config nor listener supplies one.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // 宽度
        int width = UnitUtil.DensityConverter.pxToDp(getContext(), screenWidth);

        int actualWidth = getAdConfig().getWidth();
        getAdConfig().validate();

        int listenerWidth = listener.getPreferredWidth();

        listener.prepare();

        // A config width of 0 or Integer.MIN_VALUE counts as unset: the listener's preferred width
        // is then used unless it is -1, in which case the screen width stays. Any other config
        // width wins, e.g. config 320 gives 320 dp whatever the listener asks.
        if (actualWidth == Integer.MIN_VALUE || actualWidth == 0) {
            if (listenerWidth != -1) {
                width = listenerWidth;
            }
        } else {
            width = actualWidth;
        }

        // An id that does not parse as a long leaves this at 0, so a non-numeric unit id fails
        // with the same CONFIG_ERROR as an id of 0.
        long retrievedUnitId = 0;
        try {
            retrievedUnitId = Long.parseLong(getAdConfig().getAdUnitId());
        } catch (Exception ignored) {
        }

        if (retrievedUnitId == 0) {
            String errMsg = String.format(Locale.getDefault(), "KsReward code[%s] msg[%s]", "--", "ad unit id is 0");
            callback.onAdFailed(new AdError2(request, AdType.KS_NATIVEEXPRESS, AdErrorType.CONFIG_ERROR, errMsg));
            return;
        }
        int featureWidth = 0;

        // Widths of 0 or 1 mean full width and take the raw screen pixel width; any other width is
        // in dp and is converted to pixels.
        if (width == 0 || width == 1) {
            featureWidth = (int) getScreenWidth(getContext());
        } else {
            featureWidth = UnitUtil.DensityConverter.dpToPx(getContext(), width);

        }

        Logger.d("trigger request ks express ad expectWidth = " + featureWidth);

        KsScene scene = new KsScene.Builder(retrievedUnitId).width(featureWidth).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {

                Logger.d("[KsNativeExpress] [onError], code: " + code + ", msg: " + msg);
                String errMsg = String.format(Locale.getDefault(), "KsNativeExpress code[%d] msg[%s]", code, msg);
                callback.onAdFailed(new AdError2(request, AdType.KS_NATIVEEXPRESS, AdErrorType.INTERNAL_ERROR, errMsg));

            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> adList) {

                Logger.d("[KsNativeExpress] [onFeedAdLoad]");
                // A null or empty list, or a null first ad, is reported as no fill.
                if (adList == null || adList.size() == 0) {
                    callback.onAdFailed(new AdError2(request, AdType.KS_NATIVEEXPRESS, AdErrorType.NO_FILL, "KsNativeExpress ad list is empty"));
                    return;
                }

                // Only the first ad in the list is used; the rest are dropped.
                KsFeedAd ksFeedAd = adList.get(0);
                if (ksFeedAd == null) {
                    callback.onAdFailed(new AdError2(request, AdType.KS_NATIVEEXPRESS, AdErrorType.NO_FILL, "KsNativeExpress ad is null"));
                    return;
                }

                // The same callback is handed to the renderer so later clicks reach the caller
                // that asked for the ad.
                callback.onAdLoaded(new KsFeedAdRenderer(ksFeedAd, callback));

            }
        });
    }


    /**
     * Reads the width from the context's resources, unlike the WindowManager display used at the
     * start of loadAd.
     */
    private float getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
