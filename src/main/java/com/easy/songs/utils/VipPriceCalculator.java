/*
 * Decides whether a membership product may be bought and what price and saving to show for it,
 * based on the signed-in user's membership from UserDataManager. Types 1 and 10 are the VIP and
 * SVIP tiers named in the comments, and any day count above 9999 is treated as permanent. For an
 * active member, prices are prorated: getValidDays turns the expiry time from VipUtils into
 * remaining days, and getPriceByDays or getUpgradePrice multiply those days by a per-day rate
 * taken from entry 0 or entry 1 of the config's price lists. Results are rounded to one decimal
 * through DecimalFormat and parsed back into floats.
 */
package com.easy.songs.utils;

import androidx.annotation.NonNull;

import com.syretec.common.app.AppManager;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.VipCommonInfo;
import com.ralnoren.easy.songs.model.VipProduct;
import com.ralnoren.easy.songs.model.UserInfo.VipInfo;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 会员标准工具类 - 集中管理价格相关逻辑
 */
public class VipPriceCalculator {

    public interface PurchaseCallback {
        void onResult(int code, String message);
    }

    /**
     *  VIP 方案验证
     */
    public static ErrorInfo checkVipPurchase(@NonNull VipProduct entry, PurchaseCallback callback) {
        // The same code and message go to the callback, when one is given, and into the returned
        // ErrorInfo; 200 means the purchase is allowed. The checks run in order, so a permanent
        // type-10 user gets 301 even for a type-1 product, before the 303 rule is reached.
        VipInfo vipInfo = UserDataManager.getInstance().getUser().getVipInfo();
        int vipType = vipInfo.getVipType();
        int validDays = vipInfo.getValidDays();
        int priceVipType = entry.getVipType();
        // 1. 校验是否已经是永久 SVIP 用户，如果已经是则不可降级
        if (vipType == 10 && validDays > 9999) {
            String reason = "当前已经是荣耀王者永久vip了哦";
            if (callback != null){
                callback.onResult(301, reason);
            }
            return new ErrorInfo(301,reason);
        }
        // 2. 当前是 SVIP 时不可降级购买普通 VIP
        if (vipType == 10 && priceVipType == 1) {
            String reason = "当前已经是荣耀王者svip啦，暂时不可降级至铂金vip哦";
            if (callback != null){
                callback.onResult(303, reason);
            }
            return new ErrorInfo(303,reason);
        }
        // 3. 永久普通 VIP 用户不可购买非永久方案或普通 VIP 方案
        if (vipType == 1 && validDays > 9999 && (entry.getOpenValidDays() < 9999 || priceVipType == 1)) {
            String reason = "当前已经是尊贵珀金永久vip了,可选择升级到超级SVIP哦";
            if (callback != null){
                callback.onResult(302, reason);
            }
            return new ErrorInfo(302,reason);
        }

        if (callback != null) callback.onResult(200, "ok");
        return new ErrorInfo(200, "ok");
    }

    /**
     * 获取展示用的价格（考虑用户已有的会员）
     */
    public static float getDisplayPrice(VipProduct entry, VipCommonInfo config) {
        VipInfo vipInfo = UserDataManager.getInstance().getUser().getVipInfo();
        int currentVipType = vipInfo.getVipType(); // 用户当前VIP类型
        int vipType = entry.getVipType();
        int openValidDays = entry.getOpenValidDays();

        // 如果当前已经是vip有效期内，场景就应该是升级定义了，具体情况如下
        if (currentVipType != 0 && VipUtils.isVipActive()) {
            // 情况1：相同类型的永久方案，按剩余天数折算当前类型的价格
            if (currentVipType == vipType && openValidDays > 9999) {
                return getRoundedPriceFor(currentVipType, config);
            }
            // 情况2：普通VIP升级到SVIP
            if (vipType == 10 && currentVipType == 1) {
                DecimalFormat df = new DecimalFormat("##0.0");
                String upgradePrice = df.format(getUpgradePrice(config));
                return Float.parseFloat(upgradePrice);
            }
        }
        // 其他情况
        return entry.getPrice();
    }

    public static float getSavedAmount(VipProduct entry, VipCommonInfo config) {
        // 1. 首充流程直接返回
        if (VipUtils.isItemUnlockable(entry)) {
            return entry.getPrice() - entry.getFirstChargePrice(); // 如果首充生效，返回首充节省的金额
        }
        // 2. 如果当前已经是vip有效期内，场景就应该是升级定义了，具体情况如下
        int currentVipType = UserDataManager.getInstance().getUser().getVipInfo().getVipType();
        int vipType = entry.getVipType();
        int openValidDays = entry.getOpenValidDays();
        if (currentVipType != 0 && VipUtils.isVipActive()) {
            // 情况2.1：相同类型的永久方案，按剩余天数折算当前类型的价格
            if (currentVipType == vipType && openValidDays > 9999) {
                return getRoundedPriceFor(currentVipType, config);
            }
            // 情况2.2：普通VIP升级到SVIP
            if (vipType == 10 && currentVipType == 1) {
                DecimalFormat df = new DecimalFormat("##0.0");
                return Float.parseFloat(df.format(getUpgradePrice(config)));
            }
        }
        return 0; //其他情况不节省金额
    }
    /**
     * DecimalFormat rounds to one decimal place in its default half-even mode, and the resulting
     * string is parsed back into a float.
     */
    private static float getRoundedPriceFor(int vipType, VipCommonInfo config) {
        DecimalFormat df = new DecimalFormat("##0.0");
        return Float.parseFloat(df.format(getPriceForDays(vipType, config)));
    }

    /**
     * 按剩余有效天数计算指定类型的价格
     */
    private static float getPriceForDays(int vipType, VipCommonInfo config) {
        int validDays = getValidDays();
        if (vipType == 1) {
            // VIP
            return getPriceByDays(config.getCommonPrices(), validDays);
        } else if (vipType == 10) {
            // SVIP
            return getPriceByDays(config.getSuperPrices(), validDays);
        }
        return 0;
    }

    /**
     * Scans the list in order for the first product whose open days cover the remaining days. That
     * product only gates the result, except when both counts are permanent, in which case its own
     * price is returned. Otherwise the rate comes from entry 0 for up to 100 days and from entry 1
     * beyond that. Example: entry 0 at 30.0 for 30 days gives a rate of 3000/30 = 100, so 12 days
     * cost 12 * 100 / 100 = 12.0. If no product covers the days, the result is 0.
     */
    private static float getPriceByDays(List<VipProduct> prices, int validDays) {
        for (VipProduct entry : prices) {
            //找到开通天数不少于有效天数的方案
            if (entry.getOpenValidDays() >= validDays) {
                int openValidDays = entry.getOpenValidDays();
                if(openValidDays>9999 && validDays>9999){
                    return entry.getPrice();
                }
                LogUtils2.logTag("VipOpen", "---------------validDays = " + validDays + ",openValidDays = " + openValidDays);
                if (validDays <= 100) {
                    return ((float) validDays * ((prices.get(0).getPrice() * 100) / prices.get(0).getOpenValidDays())) / 100;
                } else {
                    return ((float) validDays * ((prices.get(1).getPrice() * 100) / prices.get(1).getOpenValidDays())) / 100;
                }
            }
        }
        return 0;
    }
    /**
     * 获取升级价格
     */
    public static float getUpgradePrice(VipCommonInfo config) {
        // There are three bands of remaining days. Up to 100 days uses the per-day difference
        // between entry 0 of each list, 9999 and above uses getUpgradeSavings, and the rest uses
        // entry 1. Example: type-10 at 60.0 and type-1 at 30.0, both for 30 days, differ by 1.0
        // per day, so 20 days cost 20.0.
        int validDays = getValidDays();
        List<VipProduct> svipPrices = config.getSuperPrices();
        List<VipProduct> vipPrices = config.getCommonPrices();
        DecimalFormat df = new DecimalFormat("##0.0");
        if (validDays <= 100) {
            VipProduct svip30 = svipPrices.get(0);
            VipProduct vip30 = vipPrices.get(0);
            float upgradeOneDay = (svip30.getPrice() / svip30.getOpenValidDays())
                    - (vip30.getPrice() / vip30.getOpenValidDays());
            String upgradePrice = df.format((float) validDays * upgradeOneDay);
            return Float.parseFloat(upgradePrice);
        } else if (validDays >= 9999) {
            return getUpgradeSavings(config);
        } else {
            VipProduct svip6 = svipPrices.get(1);
            VipProduct vip6 = vipPrices.get(1);
            float upgradeOneDay = (svip6.getPrice() / svip6.getOpenValidDays())
                    - (vip6.getPrice() / vip6.getOpenValidDays());
            String upgradePrice = df.format((float) validDays * upgradeOneDay);
            return Float.parseFloat(upgradePrice);
        }
    }

    /**
     * 获取有效天数
     * @return 剩余有效天数，永久VIP返回99999，未开通或已过期返回0
     */
    public static int getValidDays() {
        long vipExpireTime = VipUtils.getVipExpireTime();
        if (vipExpireTime == -1) { // 永久VIP
            return 99999;
        } else if (vipExpireTime == -2) {
            return 0;
        } else {
            // 将毫秒转换为天数
            long currentTimeMillis = AppManager.getInstance().getTimeOverride();
            LogUtils2.log("getValidDays currentTime = " + currentTimeMillis + ",vipExpireTime = " + vipExpireTime);
            // Division truncates before the +1, so 36 hours left gives 1 + 1 = 2 days and 10
            // minutes left gives 1. The current time comes from AppManager's time override.
            return (int) ((vipExpireTime - currentTimeMillis) / 24 / 60 / 60 / 1000) + 1; // 需要+1否则尾部(不足一天的时间会被干掉)
        }
    }

    /**
     * 计算永久SVIP与永久VIP的差价
     * @return 差价
     */
    public static float getUpgradeSavings(VipCommonInfo config) {
        List<VipProduct> vipPrices = config.getCommonPrices();
        List<VipProduct> svipPrices = config.getSuperPrices();
        // Pairs the first permanent type-10 product with the first permanent type-1 product. If
        // either list has no permanent product, the result is 0.
        for (VipProduct entry : svipPrices) {
            //svip永久vip
            if (entry.getOpenValidDays() >= 9999) {
                for (VipProduct vipEntry : vipPrices) {
                    //vip永久vip
                    if (vipEntry.getOpenValidDays() >= 9999) {
                        return FloatFormatUtils.formatOneDecimal(entry.getPrice() - vipEntry.getPrice());
                    }
                }
            }
        }
        return 0;
    }
}
