/*
 * Loads one template-style native ad through the ad SDK and hands its rendered view to the caller.
 * loadAd checks the config and SDK state, signals the request, works out the expected view size,
 * reports the request and asks for a single ad. When the ad loads, it attaches interaction
 * callbacks, attaches a download listener for download-type ads, and calls render(). The view
 * reaches the caller only through onRenderSuccess. Load errors, an empty result and render
 * failures all arrive as onAdFailed, and exposure and click events follow as the ad is shown and
 * tapped.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.paz.log.Logger;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import core.andrutil.libnad.AdConfigHolder.AdConfig;
import core.andrutil.libnad.UnitUtil.DensityConverter;
import mobi.android.nad.AdError2;
import mobi.android.nad.AdEventListener;
import mobi.android.nad.AdType;

public class ToutiaoNativeExpressEngine extends BaseAdProvider {
    public ToutiaoNativeExpressEngine(Context context, AdConfig.AdUnitConfig adUnitConfig) {
        super(context, adUnitConfig);
    }

    @Override
    protected AdType getAdType() {
        return AdType.TOUTIAO_EXPRESS_NATIVE;
    }

    @Override
    public void loadAd(final AdRequest adSlot, final AdEventListener listener, final AdLoadCallback callback) {
        // Fails with a config error before onAdRequest, so the caller sees no request event in
        // this case.
        if (getAdConfig().getAdUnitId() == null || !ToutiaoSdkManager.getInstance().isInitialized()) {
            callback.onAdFailed(new AdError2(adSlot, AdType.TOUTIAO_EXPRESS_NATIVE, AdErrorCode.CONFIG_ERROR, "AppKey is Null or don't init"));
            return;
        }
        callback.onAdRequest();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(AppContextProvider.getContext());
//模板式
        DisplayMetrics dm = new DisplayMetrics();
        // The default width is the current activity's screen width, converted from pixels to dp.
        Display display = ((WindowManager) AppContextProvider.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int expectWidth = DensityConverter.pxToDp(getContext(), widthPixels);
        // Height stays 0 when neither source supplies one.
        int expectHeight = 0;

        int width = getAdConfig().getWidth();
        int height = getAdConfig().getHeight();
        int configWidth = listener.getWidth();
        int configHeight = listener.getHeight();
        // Width precedence: the unit config value unless it is MIN_VALUE or 0, then the listener's
        // width unless it is -1, else the screen width. For example, a config width of 0 with a
        // listener width of 300 gives 300.
        if (width != Integer.MIN_VALUE && width != 0) {
            expectWidth = width;
        } else if (configWidth != -1) {
            expectWidth = configWidth;
        }
        // Unlike width, a config height of 0 is accepted as 0; only MIN_VALUE falls through to the
        // listener's height, and -1 there keeps the default 0.
        if (height != Integer.MIN_VALUE) {
            expectHeight = height;
        } else if (configHeight != -1) {
            expectHeight = configHeight;
        }

        Logger.d("ToutiaoNativeExpress, width = " + width + ",height = " + height + ",expectWidth = " + expectWidth + ",expectHeight = " + expectHeight + ",configWidth = " + configWidth + ",configHeight = " + configHeight);
        // Reported before the SDK request, so the request is counted even if loading then fails.
        AdStatistics.reportRequest(adSlot.getRequestId(), null, getAdType().toString(), getAdConfig().getAdUnitId(), null);

        mTTAdNative.loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(getAdConfig().getAdUnitId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expectWidth, expectHeight)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d("ToutiaoNativeExpress, onError, code: " + code + " , msg: " + message);
                AdError2 error;
                // Maps SDK codes to error codes: -8 is too frequent, -2 is network, 20001 is no
                // fill, 40004 is config, and anything else is internal; setCode keeps the raw SDK
                // code as text.
                switch (code) {
                    case -8:
                        //请求频繁
                        error = new AdError2(adSlot, getAdType(), AdErrorCode.LOAD_TOO_FREQUENTLY, "network load too frequently");
                        break;
                    case -2:
                        //网络异常
                        error = new AdError2(adSlot, getAdType(), AdErrorCode.NETWORK_ERROR, "network error");
                        break;
                    case 20001:
                        //对应请求广告类型没有广告填充
                        error = new AdError2(adSlot, getAdType(), AdErrorCode.NO_FILL, "No ads to show");
                        break;
                    case 40004:
                        //广告位id不能为空
                        error = new AdError2(adSlot, getAdType(), AdErrorCode.CONFIG_ERROR, "slotid can not be null");
                        break;
                    default:
                        //其他
                        error = new AdError2(adSlot, getAdType(), AdErrorCode.INTERNAL_ERROR, "internal error");
                        break;

                }
                error.setCode(String.valueOf(code));
                callback.onAdFailed(error);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Logger.d("ToutiaoNativeExpress, onNativeExpressAdLoad");
                // A null or empty list and a null first ad are both reported as internal errors,
                // and only the first element is ever used.
                if (list == null || list.isEmpty()) {
                    callback.onAdFailed(new AdError2(adSlot, getAdType(), AdErrorCode.INTERNAL_ERROR, "null list source"));
                    return;
                }
                TTNativeExpressAd ad = list.get(0);
                if (ad == null) {
                    Logger.d("ToutiaoNativeExpress, TTNativeExpressAd is null");
                    callback.onAdFailed(new AdError2(adSlot, getAdType(), AdErrorCode.INTERNAL_ERROR, "null ad source"));
                    return;
                }
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.d("ToutiaoNativeExpress, onAdClicked");
                        callback.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.d("ToutiaoNativeExpress, onAdShow");
                        callback.onAdExposed();
                        // Each show event notifies the callback and also reports a show statistic.
                        AdStatistics.reportShow(adSlot.getRequestId(), null, getAdType().toString(), getAdConfig().getAdUnitId(), null);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Logger.d("ToutiaoNativeExpress, onRenderFail " + msg);
                        // A render failure after a successful load still reaches the caller as
                        // onAdFailed.
                        callback.onAdFailed(new AdError2(adSlot, getAdType(), AdErrorCode.INTERNAL_ERROR, "render fail " + msg));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.d("ToutiaoNativeExpress, onRenderSuccess width = " + width + ",height = " + height);
                        // The rendered view is wrapped so the caller receives a view that already
                        // exists.
                        callback.onAdLoaded(new ExistingViewProvider(view));
                    }
                });
                // Both listeners are set before render(), which leads to onRenderSuccess or
                // onRenderFail.
                bindDownloadListener(ad);
                ad.render();
            }
        });
    }

    /**
     * Only download-type ads get a listener, and all of its methods are empty, so download
     * progress is not acted on.
     */
    private void bindDownloadListener(TTNativeExpressAd ad) {
        int interactionType = ad.getInteractionType();
        if (interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {}

            @Override
            public void onDownloadActive(long total, long current, String fileName, String appName) {}

            @Override
            public void onDownloadPaused(long total, long current, String fileName, String appName) {}

            @Override
            public void onDownloadFailed(long total, long current, String fileName, String appName) {}

            @Override
            public void onDownloadFinished(long total, String fileName, String appName) {}

            @Override
            public void onInstalled(String fileName, String appName) {}
        });
    }
}
