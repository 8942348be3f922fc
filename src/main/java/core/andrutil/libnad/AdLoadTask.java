/*
 * Holds what one ad load needs: the event listener, request and result callback given at
 * construction, plus a parent task, tag and native config attached later through setters. It has
 * no logic beyond deriving the priority.
 */
package core.andrutil.libnad;

import mobi.android.nad.AdEventListener;
import mobi.android.nad.NativeAdLoader;

/**
 * 广告加载任务
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class AdLoadTask {
    private final AdEventListener adListener;
    private final AdRequest request;
    private final int priority;
    private final NativeAdLoader.AdResultCallback callback;
    // Optional link to another task; only setParent changes it, so it stays null unless a caller
    // sets it.
    private AdLoadTask parent;
    private String tag;
    private boolean autoLoad=false;


    private AdConfigHolder.AdConfig.NativeAdConfig config;

    public AdLoadTask(AdEventListener adListener, AdRequest request,
                      NativeAdLoader.AdResultCallback callback,boolean autoLoad) {
        this.adListener = adListener;
        this.request = request;
        // Priority is the request's slot id, fixed at construction, so a null request fails here
        // with a NullPointerException.
        this.priority = request.getSlotId();
        this.callback = callback;
        this.autoLoad=autoLoad;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public void setParent(AdLoadTask parent) {
        this.parent = parent;
    }

    public int getPriority() {
        return priority;
    }

    public AdEventListener getAdListener() {
        return adListener;
    }

    public NativeAdLoader.AdResultCallback getCallback() {
        return callback;
    }

    public AdLoadTask getParent() {
        return parent;
    }

    public AdRequest getRequest() {
        return request;
    }

    public void setConfig(AdConfigHolder.AdConfig.NativeAdConfig config) {
        this.config = config;
    }

    public AdConfigHolder.AdConfig.NativeAdConfig getConfig() {
        return config;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
