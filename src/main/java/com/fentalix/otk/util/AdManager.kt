package com.fentalix.otk.util

import android.print.pdfscreenshot.StringCipher
import com.ad.sdk.AdManager as AdSdk
import com.ad.sdk.ad.BannerAd
import com.ad.sdk.listener.BannerAdListener
import com.fentalix.otk.core.ContextHolder
import com.fentalix.otk.core.log.AppLogger

class AdManager {
    private val loadedAds = HashMap<String, BannerAd>()
    private val listeners = HashMap<String, BannerAdListener>()

    fun loadAd(adId: String, listener: BannerAdListener): BannerAd? {
        val cachedAd = loadedAds[adId]

        // 移除旧监听器并添加新监听器
        loadedAds.remove(adId)
        listeners.remove(adId)
        listeners[adId] = listener

        return cachedAd
    }

    fun showAd(
        adId: String,
        width: Float,
        height: Float,
        listener: BannerAdListener?
    ) {
        // 正常广告逻辑加载
        AdSdk.loadBanner(
            ContextHolder.getContext(),
            width.toInt(),
            height.toInt(),
            adId,
            object : BannerAdListener {
                override fun onAdLoaded(ad: BannerAd) {
                    AppLogger.log(StringCipher.decode("") + adId)
                    loadedAds[adId] = ad
                    listener?.onAdLoaded(ad)
                }

                override fun onError(errCode: String) {
                    AppLogger.log(StringCipher.decode("") + adId 
                        + StringCipher.decode("") + errCode)
                    listener?.onError(errCode)
                }

                override fun onAdClicked() {
                    AppLogger.log(StringCipher.decode("") + adId)
                    listeners[adId]?.onAdClicked()
                }
            }
        )
    }

    fun takeAd(adId: String): BannerAd? {
        val cachedAd = loadedAds[adId]
        loadedAds.remove(adId)
        return cachedAd
    }

    companion object {
        val instance: AdManager
            get() = Holder.manager
    }

    private object Holder {
        val manager = AdManager()
    }

}
