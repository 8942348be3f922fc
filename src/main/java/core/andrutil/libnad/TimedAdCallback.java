/*
 * Wraps an AdCallback so that each event is reported to AdStatsReporter with the slot, platform,
 * placement and request ids, and all but the timeout are passed to the delegate. onRequest records
 * the start time used for the elapsed milliseconds in the success, failure and exposure reports.
 * startTimeout posts a delayed main-thread message. If that message runs before any success or
 * failure, it reports a timeout and fails the delegate with "timeout error". Results arriving
 * after that are still reported to stats but no longer forwarded. A success or failure that
 * arrives first cancels the pending timeout.
 */
package core.andrutil.libnad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mobi.android.nad.AdShowable;

/**
 * 带超时机制的广告回调
 */
public class TimedAdCallback implements AdCallback {

    private String slotId;
    private String platformCode;
    private String placementId;
    private String requestId;
    private AdCallback delegate;

    private long startTime;
    private long timeoutMillis;

    private boolean timedOut;
    private boolean hasSucceeded;
    private boolean hasError;

    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Code 256 is the only message handled, and timedOut is set before onTimeout so that
            // later results stop being forwarded.
            if (msg.what == 256) {
                timedOut = true;
                TimedAdCallback.this.onTimeout();
            }
        }
    };

    public TimedAdCallback(String slotId, int platformCode, String placementId, String requestId, long timeoutMillis, AdCallback delegate) {
        this.slotId = slotId;
        // Stored as a string because every report takes the platform code as text.
        this.platformCode = String.valueOf(platformCode);
        this.placementId = placementId;
        this.requestId = requestId;
        this.timeoutMillis = timeoutMillis;
        this.delegate = delegate;
    }

    @Override
    public void onRequest() {
        AdStatsReporter.reportRequest(slotId, platformCode, placementId, requestId);

        // 记录开始时间
        startTime = System.currentTimeMillis();

        if (delegate != null) {
            delegate.onRequest();
        }
    }

    @Override
    public void onSuccess(AdShowable ad) {
        AdStatsReporter.reportSuccess(slotId, platformCode, placementId, requestId,
                String.valueOf(System.currentTimeMillis() - startTime));

        // 标记广告成功
        hasSucceeded = true;
        notifySuccess(ad);
    }

    @Override
    public void onFailure(String error) {
        AdStatsReporter.reportFailure(slotId, platformCode, placementId, requestId, error,
                String.valueOf(System.currentTimeMillis() - startTime));

        // 标记广告失败
        hasError = true;
        notifyFailure(error);
    }

    @Override
    public void onAdExposed() {
        AdStatsReporter.reportExposure(slotId, platformCode, placementId, requestId,
                String.valueOf(System.currentTimeMillis() - startTime));

        if (delegate != null) {
            delegate.onAdExposed();
        }
    }

    @Override
    public void onAdClicked() {

        // Clicks are forwarded to the delegate without a stats report.
        if (delegate != null) {
            delegate.onAdClicked();
        }
    }

    @Override
    public void onAdClosed(boolean clickAd) {
        AdStatsReporter.reportClose(slotId, platformCode, clickAd, placementId, requestId);

        if (delegate != null) {
            delegate.onAdClosed(clickAd);
        }
    }

    /**
     * 超时处理
     */
    private void onTimeout() {
        // A timeout fails the delegate only when neither a success nor a failure has been
        // recorded.
        if (!hasSucceeded && !hasError) {
            AdStatsReporter.reportTimeout(slotId, platformCode, placementId, requestId);

            if (delegate != null) {
                delegate.onFailure("timeout error");
            }
        }
    }

    /**
     * 通知成功回调
     */
    private void notifySuccess(AdShowable ad) {
        if (!timedOut) {
            // A null token removes every pending message on this handler, which cancels the
            // timeout.
            timeoutHandler.removeCallbacksAndMessages(null);
            if (delegate != null) {
                delegate.onSuccess(ad);
            }
        }
    }

    /**
     * 通知失败回调
     */
    private void notifyFailure(String error) {
        if (!timedOut) {
            timeoutHandler.removeCallbacksAndMessages(null);
            if (delegate != null) {
                delegate.onFailure(error);
            }
        }
    }

    /**
     * 启动超时定时器
     */
    public void startTimeout() {
        // Call after onRequest; each call posts another message. For example, with timeoutMillis
        // 3000 and no result within 3 seconds, the delegate gets onFailure("timeout error").
        Message msg = timeoutHandler.obtainMessage(256);
        timeoutHandler.sendMessageDelayed(msg, timeoutMillis);
    }
}
