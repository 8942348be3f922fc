// Stand-in for the Pangle (bytedance openadsdk) ad SDK class of this name; loads answer no fill, rewarded videos count as watched.
package com.bytedance.sdk.openadsdk;

/**
 * Download progress of an app ad.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long total, long current, String fileName, String appName);

    void onDownloadPaused(long total, long current, String fileName, String appName);

    void onDownloadFailed(long total, long current, String fileName, String appName);

    void onDownloadFinished(long total, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
