/*
 * Requests a Toutiao banner through TTAdSdk and hands it back as a view inside a RelativeLayout.
 * loadAd checks the unit id and SDK state, derives the requested express size from the config and
 * screen, and loads the banner. The listener maps SDK error codes onto AdErrorCode values, or on
 * success binds click and show events and builds a sized layout wrapped in LayoutViewProvider. The
 * config's width and height are read twice: converted from pixels to dp for the request, and from
 * dp to pixels for the layout.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.LogUtil;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;

import core.andrutil.libnad.UnitUtil.DensityConverter;
import mobi.android.nad.AdError2;
import mobi.android.nad.AdEventListener;
import mobi.android.nad.AdType;

public class ToutiaoBannerAdController extends BaseAdProvider {

    public ToutiaoBannerAdController(Context context, AdConfigHolder.AdConfig.AdUnitConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    protected AdType getAdType() {
        return AdType.TOUTIAO_BANNER;
    }

    @Override
    public void loadAd(AdRequest request, AdEventListener adEventListener, AdLoadCallback callback) {

        String appKey = getAdConfig().getAdUnitId();
        // No initialization is attempted here; a missing id or an uninitialized SDK fails the
        // request at once.
        if (appKey == null || !ToutiaoSdkManager.getInstance().isInitialized()) {
            callback.onAdFailed(new AdError2(request, AdType.TOUTIAO_BANNER, AdErrorCode.CONFIG_ERROR, "AppKey is Null or don't init"));
            return;
        }
        // onAdRequest is signalled only after the checks pass, so a precheck failure never counts
        // as a request.
        callback.onAdRequest();
        WindowManager wm = (WindowManager) AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Screen size in pixels, used only as the width fallback for the request.
        int winW = metrics.widthPixels;
        int winH = metrics.heightPixels;

        int targetHeight = getAdConfig().getHeight();
        int targetWidth = getAdConfig().getWidth();
        LogUtil.i("ToutiaoBannerExpress, config , width: " + targetWidth + " , height: " + targetHeight);
        LogUtil.i("ToutiaoBannerExpress, config , winW: " + winW + " , winH: " + winH);

        // Integer.MIN_VALUE 表示未配置尺寸
        if (targetWidth == Integer.MIN_VALUE || targetWidth == 0) {
            // An unset (Integer.MIN_VALUE) or zero width becomes the full screen width, e.g. 1080
            // on a 1080-pixel-wide screen; an unset height is sent as 0 in the builder below.
            targetWidth = winW;
        }

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdConfig().getAdUnitId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DensityConverter.pxToDp(getContext(), targetWidth),
                        targetHeight == Integer.MIN_VALUE ? 0 : DensityConverter.pxToDp(getContext(), targetHeight))
                .setImageAcceptedSize(640, 100)
                .build();
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdManager adManager = TTAdSdk.getAdManager();
        // The ad native object is created from the application context, not the current activity.
        TTAdNative mTTAdNative = adManager.createAdNative(AppContextProvider.getContext());
        //请求广告
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.i("TTBanner, onError, code: " + code + " , msg: " + message);
                AdError2 error;
                switch (code) {
                    // Known SDK codes map to specific errors: -8 too frequent, -2 network, 20001
                    // no fill, 40004 missing slot id; every other code becomes an internal error.
                    case -8:
                        error = new AdError2(request, getAdType(), AdErrorCode.LOAD_TOO_FREQUENTLY, "network load too frequently");
                        break;
                    case -2:
                        error = new AdError2(request, getAdType(), AdErrorCode.NETWORK_ERROR, "network error");
                        break;
                    case 20001:
                        error = new AdError2(request, getAdType(), AdErrorCode.NO_FILL, "No ads to show");
                        break;
                    case 40004:
                        error = new AdError2(request, getAdType(), AdErrorCode.CONFIG_ERROR, "slotid can not be null");
                        break;
                    default:
                        error = new AdError2(request, getAdType(), AdErrorCode.INTERNAL_ERROR, "internal error");
                }
                // The raw SDK code is kept on the error as a string, since the mapping above loses
                // it in the default case.
                error.setCode(String.valueOf(code));
                callback.onAdFailed(error);
            }

            @Override
            public void onBannerAdLoad(final TTBannerAd ad) {
                LogUtil.i("TTBanner, onBannerAdLoad");
                // A null ad or a null banner view ends the load here without calling onAdLoaded or
                // onAdFailed.
                if (ad == null) {
                    return;
                }
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                //设置轮播的时间间隔
                ad.setSlideIntervalTime(30 * 1000 * 2);
                // The carousel interval set just above is 30 * 1000 * 2 = 60000 ms. This listener
                // forwards clicks and shows to the load callback.
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtil.i("TTBanner, onAdClicked");
                        callback.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtil.i("TTBanner, onAdShow");
                        callback.onAdExposed();
                    }
                });

                int adWidth = getAdConfig().getWidth();
                int adHeight = getAdConfig().getHeight();
                // Unset sizes become MATCH_PARENT; configured sizes are treated as dp and
                // converted to pixels.
                int width = adWidth == Integer.MIN_VALUE ? RelativeLayout.LayoutParams.MATCH_PARENT : DensityConverter.dpToPx(context, adWidth);
                int height = adHeight == Integer.MIN_VALUE ? RelativeLayout.LayoutParams.MATCH_PARENT : DensityConverter.dpToPx(context, adHeight);

                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) AppContextProvider.getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);
                // The fallback uses the screen's shorter side and two thirds of it, e.g. a 1080 x
                // 2340 screen gives 1080 x 720.
                int fallbackWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
                int fallbackHeight = fallbackWidth * 2 / 3;
                // The outer layout takes the configured or MATCH_PARENT size, while the banner
                // inside gets a concrete size.
                RelativeLayout layout = new RelativeLayout(context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layout.setLayoutParams(layoutParams);

                // MATCH_PARENT is -1, so unset or zero sizes both use the fallback size here.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width <= 0 ? fallbackWidth : width, height <= 0 ? fallbackHeight : height);
                // The banner is centred inside the outer layout.
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                bannerView.setLayoutParams(params);
                layout.addView(bannerView);
                // renderAd on the returned provider hands back this layout with the banner inside.
                callback.onAdLoaded(new LayoutViewProvider(context, layout));
            }
        });
    }
}
