/*
 * Gson model of the VIP configuration: two lists of function items and two lists of products,
 * split into common and super tiers, plus a general config block and card prices. Every getter
 * returns the parsed value as is, so any list or block missing from the JSON comes back null and
 * callers must check for it.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VipCommonInfo {
    @SerializedName(value = "common_function")
    private List<FunctionItem> commonFunctions;
    @SerializedName(value = "super_function")
    private List<FunctionItem> superFunctions;

    @SerializedName(value = "common_price")
    private List<VipProduct> commonPrices;
    @SerializedName(value = "super_price")
    private List<VipProduct> superPrices;

    @SerializedName(value = "vip_common_config")
    private VipCommonConfig vipCommonConfig;

    public VipCommonConfig getVipCommonConfig() {
        return vipCommonConfig;
    }

    @SerializedName(value = "vip_card_info")
    private VipCardInfo vipCardInfo;

    /**
     * Holds vip_save_coupons_interval, which is 0 when the key is absent.
     */
    public static class VipCommonConfig {
        @SerializedName(value = "vip_save_coupons_interval")
        private int saveCouponsInterval;

        @Override
        public String toString() {
            return "VipCommonConfig{" +
                    "vipSaveCouponsInterval=" + saveCouponsInterval +
                    '}';
        }

        public int getSaveCouponsInterval() {
            return saveCouponsInterval;
        }
    }

    public List<FunctionItem> getCommonFunctions() {
        return commonFunctions;
    }

    public List<FunctionItem> getSuperFunctions() {
        return superFunctions;
    }

    public List<VipProduct> getCommonPrices() {
        return commonPrices;
    }

    public List<VipProduct> getSuperPrices() {
        return superPrices;
    }

    public VipCardInfo getVipCardInfo() {
        return vipCardInfo;
    }

    /**
     * Card prices per tier, parsed into PriceItem by its field names name, firstPrice and
     * otherPrice, because PriceItem has no serialized-name annotations.
     */
    public static class VipCardInfo {
        public PriceItem getCommon() {
            return common;
        }

        public PriceItem getSuperPart() {
            return superPart;
        }

        /**
         * The "super" key can't be a Java field name, so it maps to superPart.
         */
        @SerializedName(value = "common")
        PriceItem common;
        @SerializedName(value = "super")
        PriceItem superPart;

    }
}
