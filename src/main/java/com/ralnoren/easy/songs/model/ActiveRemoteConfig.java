/*
 * Holds the remote activity configuration that Gson fills from JSON, with one nested section per
 * feature. Callers read it through static helper classes that accept a possibly null config and
 * fall back to fixed defaults. Every is...Open helper first calls
 * CommonConfigHelper.isVoiceAllFree, so whenever that returns true each gated feature reads as
 * off, whatever its own section says. That gate returns true as soon as
 * AdSdkInitializer.isSdkReady() does, before it looks at the config. The defaults cover only a
 * null config or a missing section; a section that is present but lacks a key keeps the field's
 * initial value, which is 0 for most fields.
 */
package com.ralnoren.easy.songs.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.ad.sdk.AdSdkInitializer;
import com.ralnoren.easy.songs.manager.UserDataManager;

import java.util.List;

/**
 * 远程配置类，封装运营活动相关的远程配置参数，并提供便捷的访问方法
 */
public class ActiveRemoteConfig {

    /**
     * 闪电宝箱配置信息
     */
    @SerializedName("fly_box")
    private FlyBox flyBox;

    /**
     * 闪电按钮配置信息
     */
    @SerializedName("fly_ball")
    private FlyBall flyBall;

    /**
     * 退出引导配置信息
     */
    @SerializedName("out_guide")
    private OutGuide outGuide;

    /**
     * 红包配置信息
     */
    @SerializedName("red_package")
    private RedPackage redPackage;

    /**
     * 次日红包配置信息
     */
    @SerializedName("tomorrow_red_package")
    private TomorrowRedPackage tomorrowRedPackage;

    /**
     * 飞行中心配置信息
     */
    @SerializedName("fly_active_center")
    private FlyActiveCenter flyActiveCenter;

    /**
     * 福猫抽奖配置信息
     */
    @SerializedName("lucky_draw_cat")
    private LuckyDrawCat luckyDrawCat;

    /**
     * 通用配置信息
     */
    @SerializedName("common_config")
    private CommonConfig commonConfig;

    /**
     * 用户回归配置信息
     */
    @SerializedName("user_regress")
    private UserRegress userRegress;

    /**
     * Debug text built from each section's own toString. CommonConfig, LuckyDrawCat and RedPackage
     * have no override, so they print in the default Object form.
     */
    @Override
    public String toString() {
        return "ActiveRemoteConfig{" +
                "flyBox=" + flyBox +
                ", flyBall=" + flyBall +
                ", outGuide=" + outGuide +
                ", redPackage=" + redPackage +
                ", tomorrowRedPackage=" + tomorrowRedPackage +
                ", flyActiveCenter=" + flyActiveCenter +
                ", luckyDrawCat=" + luckyDrawCat +
                ", commonConfig=" + commonConfig +
                ", redPackage=" + redPackage +
                ", userRegress=" + userRegress +
                '}';
    }

    /**
     * 用户回归配置类
     */
    public static class UserRegress {
        /**
         * 功能开关，1表示开启
         */
        @SerializedName("function_open")
        private int functionOpen;

        /**
         * 天数，-1表示使用默认值
         */
        @SerializedName("day_count")
        private int dayCount;

        /**
         * 展示间隔时间，-1表示使用默认值
         */
        @SerializedName("show_interval")
        private long showInterval;

        /**
         * 展示页面名称
         */
        @SerializedName("show_page_name")
        private String showPageName;

        /**
         * 回归抽奖单次抽奖限制次数
         */
        @SerializedName("lucky_part_limit_count")
        private int luckyPartLimitCount;

        /**
         * 回归抽奖礼品类型
         */
        @SerializedName("lucky_draw_gift_type")
        private int luckyDrawGiftType;

        /**
         * 回归抽奖免费次数类型
         */
        @SerializedName("free_voice_gift_type")
        private int freeVoiceGiftType;

        /**
         * 回归抽奖有声的免费次数权重
         */
        @SerializedName("free_voice_count_weight")
        private int freeVoiceCountWeight;

        /**
         * 回归抽奖福猫抽奖免费次数权重
         */
        @SerializedName("lucky_free_chance_weight")
        private int luckyFreeChanceWeight;

        /**
         * Logging text. functionOpen appears under the label open and luckyPartLimitCount under
         * luckyDrawPartLimitCount, so search logs by these labels, not by the field names.
         */
        @Override
        public String toString() {
            return "UserRegress{" +
                    "open=" + functionOpen +
                    ", dayCount=" + dayCount +
                    ", showInterval=" + showInterval +
                    ", showPageName='" + showPageName + '\'' +
                    ", luckyDrawPartLimitCount=" + luckyPartLimitCount +
                    ", luckyDrawGiftType=" + luckyDrawGiftType +
                    ", freeVoiceGiftType=" + freeVoiceGiftType +
                    ", freeVoiceCountWeight=" + freeVoiceCountWeight +
                    ", luckyFreeChanceWeight=" + luckyFreeChanceWeight +
                    '}';
        }

    }

    /**
     * 通用配置类，管理全局功能开关
     */
    public static class CommonConfig {
        /**
         * 有声是否全部免费，非0表示免费
         */
        @SerializedName("voice_all_free")
        private int voiceAllFree;

        /**
         * 有声VIP开关，非0表示开启
         */
        @SerializedName("voice_vip_is_open")
        private int voiceVipIsOpen;

        /**
         * 有声会员页面类型
         */
        @SerializedName("voice_vip_page_style")
        private int voiceVipPageStyle;

        /**
         * Net-earn switch read by isNetEarnOpen, where only the exact value 1 turns it on. The
         * other two switches in this section count any non-zero value as on.
         */
        @SerializedName("is_open_net_earn")
        private int netEarnOpen;
    }

    /**
     * 带出页引导配置类
     */
    public static class OutGuide {
        /**
         * 活动开关
         */
        @SerializedName("open")
        private int open;

        /**
         * 日触发上限，每天退出引导最多可展示的次数
         */
        @SerializedName("daily_limit")
        private int dailyLimit;

        /**
         * 是否开启壁纸下载，非0表示开启
         */
        @SerializedName("is_open_wallpaper")
        private int isOpenWallpaper;

        /**
         * 限制条件--展示间隔，两次弹出间的最小间隔时长
         */
        @SerializedName("present_show_interval")
        private long presentShowInterval;

        /**
         * 限制条件--延迟展示时间
         */
        @SerializedName("delay_show_interval")
        private long delayShowInterval;

        /**
         * 引导安装离开时间间隔
         */
        @SerializedName("install_interval")
        private long installInterval;

        /**
         * Logging text. isOpenWallpaper is not printed, yet isOutGuideOpen also requires it, so
         * this line alone cannot show why the guide reads as off.
         */
        @Override
        public String toString() {
            return "OutGuide{" +
                    "open=" + open +
                    ", dailyLimit=" + dailyLimit +
                    ", presentShowInterval=" + presentShowInterval +
                    ", delayShowInterval=" + delayShowInterval +
                    ", installInterval=" + installInterval +
                    '}';
        }
    }

    /**
     * 闪电宝箱配置类，管理宝箱功能相关参数
     */
    public static class FlyBox {
        /**
         * 功能开关，1表示开启
         */
        @SerializedName("function_open")
        private int functionOpen;

        /**
         * 闪电宝箱图标
         */
        @SerializedName("fly_box_icon_url")
        private String flyBoxIconUrl;

        /**
         * 闪电宝箱礼包权重
         */
        @SerializedName("fly_box_package_weight")
        private int packageWeight;

        /**
         * 闪电宝箱解锁次数权重
         */
        @SerializedName("fly_box_unlock_chance_weight")
        private int unlockChanceWeight;

        /**
         * 闪电宝箱次数权重
         */
        @SerializedName("fly_box_chance_weight")
        private JsonObject chanceWeight;

        /**
         * chanceWeight is kept as a raw JsonObject, so it prints as JSON text and no structure is
         * imposed on it during deserialization.
         */
        @Override
        public String toString() {
            return "FlyBox{" +
                    "open=" + functionOpen +
                    ", flyBoxIconUrl='" + flyBoxIconUrl + '\'' +
                    ", packageWeight=" + packageWeight +
                    ", unlockChanceWeight=" + unlockChanceWeight +
                    ", chanceWeight=" + chanceWeight +
                    '}';
        }
    }

    /**
     * 闪电按钮配置类，管理闪电按钮相关参数
     */
    public static class FlyBall {
        /**
         * 功能开关，1表示开启
         */
        @SerializedName("function_open")
        private int functionOpen;

        /**
         * 闪电按钮图标url
         */
        @SerializedName("fly_ball_icon_url")
        private String flyBallIconUrl;

        @Override
        public String toString() {
            return "FlyBall{" +
                    "open=" + functionOpen +
                    ", flyBallIconUrl='" + flyBallIconUrl + '\'' +
                    '}';
        }

    }

    /**
     * 飞行中心配置类，管理通用浮标参数
     */
    public static class FlyActiveCenter {
        /**
         * 点击奖励次数
         */
        @SerializedName("fly_click_reward_count")
        private int flyClickRewardCount;

        /**
         * 浮标切换周期
         */
        @SerializedName("fly_switch_period")
        private int flySwitchPeriod;

        /**
         * 最大展示数(缓存)
         */
        @SerializedName("fly_max_cache_show_count")
        private int flyMaxCacheShowCount;

        @Override
        public String toString() {
            return "FlyActiveCenter{" +
                    "flySwitchPeriod=" + flySwitchPeriod +
                    ", flyClickRewardCount=" + flyClickRewardCount +
                    ", flyMaxCacheShowCount=" + flyMaxCacheShowCount +
                    '}';
        }
    }

    /**
     * 福猫抽奖配置类，管理福猫抽奖活动参数
     */
    public static class LuckyDrawCat {
        /**
         * 福猫抽奖活动开关 1开 0关
         */
        @SerializedName("open")
        private int open;

        /**
         * 福猫抽奖活动非活动时间提示
         */
        @SerializedName("active_offline_tip")
        private String activeOfflineTip;
    }

    /**
     * 红包 配置
     */
    public static class RedPackage {
        /**
         * 功能开关，1表示开启
         */
        @SerializedName("function_open")
        private int functionOpen;


        /**
         * 单次倒数时间间隔
         */
        @SerializedName("count_down_interval")
        private long countDownInterval;

        /**
         * 红包有效时间
         */
        @SerializedName("red_package_valid_time")
        private long redPackageValidTime;

        /**
         * 红包挽留面额
         */
        @SerializedName("coupon_price")
        private float couponPrice;

    }

    /**
     * 次日红包 配置
     */
    public static class TomorrowRedPackage {
        /**
         * 功能开关
         */
        @SerializedName("function_open")
        private int functionOpen;


        /**
         * 是否发放奖励
         */
        @SerializedName("need_reward")
        private int needReward;

        /**
         * 自动弹出类型
         */
        @SerializedName("auto_show")
        private int autoShow;

        /**
         * 次日到期优惠券面额
         */
        @SerializedName("tm_coupon_price")
        private float couponPrice;

        /**
         * 次日有效时长
         */
        @SerializedName("tm_red_package_valid_time")
        private long redPackageValidTime;

        @SerializedName("icon")
        private String iconUrl;

        /**
         * 各档次优惠券面额列表
         */
        @SerializedName("tm_coupons_prices_list")
        private List<CouponPriceItem> couponPriceList;

        /**
         * couponPriceList prints through List.toString. CouponPriceItem has no toString override,
         * so each entry shows in the default Object form.
         */
        @Override
        public String toString() {
            return "TomorrowRedPackage{" +
                    "open=" + functionOpen +
                    ", autoShow=" + autoShow +
                    ", couponPrice=" + couponPrice +
                    ", redPackageValidTime=" + redPackageValidTime +
                    ", iconUrl='" + iconUrl + '\'' +
                    ", couponPriceListInfo=" + couponPriceList +
                    ", needReward=" + needReward +
                    '}';
        }

        /**
         * One entry of the per-product coupon list; getCouponPriceByProduct compares productId
         * with the caller's code and returns couponPrice from the first entry that matches. The 2f
         * initializer supplies the price when Gson builds the entry through its no-arg constructor
         * and the JSON lacks tm_coupon_price.
         */
        public static class CouponPriceItem {
            /**
             * 档次id
             */
            @SerializedName("product_id")
            public String productId;

            /**
             * 对应的优惠券面额，默认为 2
             */
            @SerializedName("tm_coupon_price")
            public float couponPrice = 2f;
        }
    }

    /**
     * 红包助手类，用于处理与红包相关的逻辑
     */
    public static class RedPackageHelper {
        /**
         * 判断用户是否开启红包功能
         *
         * @param config 远程配置对象
         * @return true表示开启红包功能，false表示未开启
         */
        public static boolean isRedPackageOpen(ActiveRemoteConfig config) {
            // 有声全部免费时，该功能不开启
            if (CommonConfigHelper.isVoiceAllFree(config)) {
                // This check comes before the null test because isVoiceAllFree accepts a null
                // config and can return true from the SDK readiness check alone.
                return false;
            }

            // A missing config or red_package section means off rather than an exception.
            if (config == null || config.redPackage == null) {
                return false;
            }

            // Only the exact value 1 enables the packet, so 0, 2 and -1 all read as off.
            return config.redPackage.functionOpen == 1;
        }

        /**
         * 获取红包倒计时间隔时间
         *
         * @param config 远程配置对象
         * @return 倒计时间隔时间，默认为60
         */
        public static long getRedPackageCountDown(ActiveRemoteConfig config) {
            if (config == null || config.redPackage == null) {
                // This 60 is used only when the config or section is missing. A present section
                // without count_down_interval yields 0.
                return 60L;
            }

            // Returned as sent, with no range check, so 0 or negative values reach callers
            // unchanged.
            return config.redPackage.countDownInterval;
        }

        /**
         * 获取红包价格
         *
         * @param config 远程配置对象
         * @return 红包价格，默认为2
         */
        public static float getRedPackageCouponPrice(ActiveRemoteConfig config) {
            if (config == null || config.redPackage == null) {
                // The 2 here applies only to a missing config or section. A present section
                // without coupon_price gives 0f.
                return 2f;
            }

            return config.redPackage.couponPrice;
        }

        /**
         * 获取红包有效时间
         *
         * @param config 远程配置对象
         * @return 红包有效时间，默认为600
         */
        public static long getRedPackageValidTime(ActiveRemoteConfig config) {
            if (config == null || config.redPackage == null) {
                // The 600 here applies only to a missing config or section. A present section
                // without red_package_valid_time gives 0.
                return 600L;
            }

            return config.redPackage.redPackageValidTime;
        }
    }

    /**
     * 次日红包助手类，用于处理与红包相关的逻辑
     */
    public static class CouponPriceHelper {
        /**
         * 获取次日红包价格
         *
         * @param config 远程配置对象
         * @return 红包价格，默认为2
         */
        public static float getTomorrowCouponPrice(ActiveRemoteConfig config) {
            if (config == null || config.tomorrowRedPackage == null) {
                // A missing config or section gives 2. A present section without tm_coupon_price
                // gives 0f.
                return 2f;
            }

            return config.tomorrowRedPackage.couponPrice;
        }

        /**
         * 获取指定档次对应的优惠券价格
         * @param config 远程配置对象
         * @param productCode 档次id
         * @return 对应的优惠券价格，未找到时返回次日红包价格
         */
        public static float getCouponPriceByProduct(ActiveRemoteConfig config, String productCode) {
            // getTomorrowCouponList returns null when the config or section is missing, so both
            // the null case and the empty case fall back to the single next-day price.
            List<TomorrowRedPackage.CouponPriceItem> items = getTomorrowCouponList(config);
            if (items == null || items.size() == 0) {
                return getTomorrowCouponPrice(config);
            }

            LogUtils2.log("getCurrentVipLevelCouponPrice productId = " + productCode);
            // 根据档次id获取对应的优惠金额
            for (TomorrowRedPackage.CouponPriceItem index : items) {
                // The first match wins. With entries {A, 3} and {B, 5}, code B returns 5, and code
                // C ends the loop and falls back. equals is called on the entry's id, so a null
                // productCode never matches and also ends in the fallback.
                if (index.productId.equals(productCode)) {
                    LogUtils2.log("getCurrentVipLevelCouponPrice index.couponPrice = " + index.couponPrice);
                    return index.couponPrice;
                }
            }
            // No entry matched, so the single next-day price is used, and that price is itself 2
            // when the section is absent.
            return getTomorrowCouponPrice(config);
        }

        /**
         * Returns the stored list itself, so changes made by callers show up in this config. The
         * result is null when the config, the section or the list is absent.
         */
        public static List<TomorrowRedPackage.CouponPriceItem> getTomorrowCouponList(ActiveRemoteConfig config) {
            if (config == null || config.tomorrowRedPackage == null) {
                return null;
            }
            return config.tomorrowRedPackage.couponPriceList;
        }

    }

    /**
     * Reads the LuckyDrawCat section: an on switch behind the isVoiceAllFree gate, and the tip
     * used while the draw is offline.
     */
    public static class LuckyDrawCatHelper {
        /**
         * 判断福猫抽奖活动是否开启
         *
         * @param config 远程配置对象
         * @return true表示活动开启，false表示活动关闭
         */
        public static boolean isLuckyDrawCatOpen(ActiveRemoteConfig config) {
            // 有声全部免费时，该功能不开启
            if (CommonConfigHelper.isVoiceAllFree(config)) {
                return false;
            }

            if (config == null || config.luckyDrawCat == null) {
                return false;
            }

            // Only open == 1 counts as on.
            return config.luckyDrawCat.open == 1;
        }

        /**
         * Returns the configured offline tip, or a fixed built-in tip when the config or section
         * is missing or the tip is null or empty, because TextUtils.isEmpty covers both cases. The
         * result is therefore never null.
         */
        public static String getActiveOfflineTip(ActiveRemoteConfig config) {
            if (config == null || config.luckyDrawCat == null) {
                return "活动暂未开启";
            }

            String activeOfflineTip = config.luckyDrawCat.activeOfflineTip;
            if (TextUtils.isEmpty(activeOfflineTip)) {
                return "活动暂未开启";
            }

            return activeOfflineTip;
        }
    }

    /**
     * 带出页辅助类，用于封装OutGuide相关的辅助方法
     */
    public static class OutGuideHelper {

        /**
         * 判断用户是否开启OutGuide功能
         *
         * @param config 远程配置对象
         * @return true表示开启OutGuide功能，false表示未开启
         */
        public static boolean isOutGuideOpen(ActiveRemoteConfig config) {
            // 有声全部免费时，该功能不开启
            if (CommonConfigHelper.isVoiceAllFree(config)) {
                return false;
            }

            // Even with the gate passed, a missing config or out_guide section means off.
            if (config == null || config.outGuide == null) {
                return false;
            }

            // The activity switch and the wallpaper flag must both be on. dailyLimit is not read here.
            return config.outGuide.open != 0 && config.outGuide.isOpenWallpaper != 0;
        }
    }

    /**
     * 宝箱辅助类，用于封装FlyBox相关的辅助方法
     */
    public static class FlyBoxHelper {
        /**
         * 判断用户是否开启宝箱功能
         *
         * @param config 远程配置对象
         * @return true表示开启宝箱功能，false表示未开启
         */
        public static boolean isFlyBoxOpen(ActiveRemoteConfig config) {
            // 有声全部免费时，该功能不开启
            if (CommonConfigHelper.isVoiceAllFree(config)) {
                return false;
            }

            if (config == null || config.flyBox == null) {
                return false;
            }

            // Only function_open == 1 enables the box. Any other value, including 2, reads as off.
            return config.flyBox.functionOpen == 1;
        }

        /**
         * 获取宝箱对象
         *
         * @param config 远程配置对象
         * @return 宝箱对象，如果配置为空则返回null
         */
        public static Object getFlyBox(ActiveRemoteConfig config) {
            if (config == null) {
                return null;
            }

            // Typed as Object, so callers must cast to FlyBox. The result is also null when the
            // section itself is absent, not only when the config is null.
            return config.flyBox;
        }
    }

    /**
     * 闪电按钮辅助类，用于封装FlyBall相关的辅助方法
     */
    public static class FlyBallHelper {

        /**
         * 判断用户是否开启闪电按钮功能
         *
         * @param config 远程配置对象
         * @return true表示开启闪电按钮功能，false表示未开启
         */
        public static boolean isFlyBallOpen(ActiveRemoteConfig config) {
            // 有声全部免费时，该功能不开启
            if (CommonConfigHelper.isVoiceAllFree(config)) {
                return false;
            }

            if (config == null || config.flyBall == null) {
                return false;
            }

            // Only function_open == 1 enables the button.
            return config.flyBall.functionOpen == 1;
        }

        /**
         * 获取闪电按钮对象
         *
         * @param config 远程配置对象
         * @return 闪电按钮对象，如果配置为空则返回null
         */
        public static Object getFlyBall(ActiveRemoteConfig config) {
            if (config == null) {
                return null;
            }

            // Typed as Object, so callers must cast to FlyBall. The result is null when either the
            // config or the section is missing.
            return config.flyBall;
        }
    }

    /**
     * 用户回归辅助类，用于封装UserRegress相关的辅助方法并提供默认值
     */
    public static class UserRegressHelper {
        /**
         * 判断用户是否开启UserRegress功能
         *
         * @param config 远程配置对象
         * @return true表示开启UserRegress功能，false表示未开启
         */
        public static boolean isUserRegressOpen(ActiveRemoteConfig config) {
            // 有声全部免费时，该功能不开启
            if (CommonConfigHelper.isVoiceAllFree(config)) {
                return false;
            }

            if (config == null || config.userRegress == null) {
                return false;
            }

            // Only function_open == 1 enables the regress feature.
            return config.userRegress.functionOpen == 1;
        }

        /**
         * 获取用户回归天数
         *
         * @param config 远程配置对象
         * @return 用户回归天数，默认为Integer最大值
         */
        public static int getUserRegressDayCount(ActiveRemoteConfig config) {
            // -1 is the sentinel that, like a missing config or section, maps to
            // Integer.MAX_VALUE. For example, day_count -1 gives 2147483647 and day_count 3 gives
            // 3. A present section lacking day_count yields 0, not MAX_VALUE.
            if (config == null || config.userRegress == null || config.userRegress.dayCount == -1) {
                //返回默认Integer的最大值
                return Integer.MAX_VALUE;
            }

            return config.userRegress.dayCount;
        }

        /**
         * 获取用户回归展示间隔时间
         *
         * @param config 远程配置对象
         * @return 用户回归展示间隔时间，默认为60
         */
        public static long getUserRegressShowInterval(ActiveRemoteConfig config) {
            // -1 and a missing section both map to 60. Every other value, including 0, passes
            // through unchanged.
            if (config == null || config.userRegress == null || config.userRegress.showInterval == -1) {
                return 60L;
            }

            return config.userRegress.showInterval;
        }

        /**
         * 获取回归活动页页面名称
         *
         * @param config 远程配置对象
         * @return 回归活动页--页面名
         */
        public static String getShowPageName(ActiveRemoteConfig config) {
            // A missing section, or a null or empty show_page_name, falls back to a fixed activity
            // class name, so the result is never null or empty.
            if (config == null || config.userRegress == null || TextUtils.isEmpty(config.userRegress.showPageName)) {
                return "com.android.easy.voice.ui.view.activity.MainActivity";
            }

            return config.userRegress.showPageName;
        }

        /**
         * Returns the raw section, or null when the config is null or the section is missing. It
         * applies no defaults, unlike the getters above.
         */
        public static UserRegress getUserRegress(ActiveRemoteConfig config) {
            if (config == null) {
                return null;
            }

            return config.userRegress;
        }
    }

    /**
     * Reads the common_config switches. Its isVoiceAllFree is the gate that each is...Open helper
     * in this class calls first, including isCommonConfigOpen here.
     */
    public static class CommonConfigHelper {
        /**
         * 判断有声VIP是否开启
         *
         * @param config 远程配置对象
         * @return true表示开启，false表示关闭
         */
        public static boolean isCommonConfigOpen(ActiveRemoteConfig config) {
            // 有声全部免费时，该功能不开启
            if (CommonConfigHelper.isVoiceAllFree(config)) {
                return false;
            }

            if (config == null || config.commonConfig == null) {
                return false;
            }

            // Any non-zero voice_vip_is_open counts as on, unlike the == 1 checks used by most
            // other switches.
            return config.commonConfig.voiceVipIsOpen != 0;
        }

        /**
         * 判断所有有声是否免费
         *
         * @param config 远程配置对象
         * @return true表示免费，false表示不免费
         */
        public static boolean isVoiceAllFree(ActiveRemoteConfig config) {
            // This runs before the config is examined, so while AdSdkInitializer.isSdkReady()
            // returns true the result is true even for a null config, and every gated feature
            // reads as off.
            if (AdSdkInitializer.isSdkReady()) {
                return true;
            }

            // Without a config or section, nothing is treated as free.
            if (config == null || config.commonConfig == null) {
                return false;
            }

            // Any non-zero voice_all_free means free. For example, both 1 and 2 switch the gated
            // features off.
            return config.commonConfig.voiceAllFree != 0;
        }

        /**
         * 判断所有有声是否免费
         *
         * @return true表示免费，false表示不免费
         */
        public static boolean isVoiceAllFreeNow() {
            // Uses the config held by the UserDataManager instance. A null from getAccount leaves
            // only the SDK check deciding the result.
            ActiveRemoteConfig account = UserDataManager.getInstance().getAccount();
            return isVoiceAllFree(account);
        }

        /**
         * 获取有声会员页类型
         *
         * @param config 远程配置对象
         * @return 有声会员页类型，默认为1
         */
        public static int getVoiceVipPageStyle(ActiveRemoteConfig config) {
            if (config == null || config.commonConfig == null) {
                // The 1 applies only to a missing config or section. A present section without
                // voice_vip_page_style gives 0.
                return 1;
            }

            return config.commonConfig.voiceVipPageStyle;
        }

        public static boolean isNetEarnOpen(ActiveRemoteConfig config) {
            // The same free-voice gate as the other switches: when it is true, net earning is off
            // regardless of the flag.
            if (isVoiceAllFree(config)) {
                return false;
            }
            if (config == null || config.commonConfig == null) {
                return false;
            }
            // Only the exact value 1 turns net earning on.
            return config.commonConfig.netEarnOpen == 1;
        }
    }
}
