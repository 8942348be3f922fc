package com.fentalix.otk.util

import android.print.pdfscreenshot.StringCipher
import com.ad.sdk.AdManager as AdSdk
import com.ad.sdk.ad.BannerAd as AdData
import com.ad.sdk.listener.BannerAdListener as AdListener
import com.fentalix.otk.core.ContextHolder
import com.fentalix.otk.core.log.AppLogger

class AdManager {
    private val loadedAds = HashMap<String, AdData>()
    private val listeners = HashMap<String, AdListener>()

    fun loadAd(adId: String, listener: AdListener): AdData? {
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
        listener: AdListener?
    ) {
        // 正常广告逻辑加载
        AdSdk.loadBanner(
            ContextHolder.getContext(),
            width.toInt(),
            height.toInt(),
            adId,
            object : AdListener {
                override fun onAdLoaded(ad: AdData) {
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

    fun takeAd(adId: String): AdData? {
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
