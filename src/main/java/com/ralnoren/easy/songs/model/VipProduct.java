/*
 * Describes one VIP product, either filled by Gson from JSON or built in code through the
 * six-argument constructor. It carries a current price, a previous price, a first-charge price and
 * a supportFirstCharge flag. As a MultiTypeItem it always reports type 1.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

public class VipProduct implements MultiTypeItem {

    @SerializedName("product_id")
    private String productId;
    @SerializedName("vip_type")
    private int vipType;
    @SerializedName("open_valid_days")
    private int openValidDays;
    @SerializedName("support_first_charge")
    private boolean supportFirstCharge = false;
    @SerializedName("price")
    private float price;
    @SerializedName("pre_price")
    private float prePrice;
    @SerializedName("first_charge_price")
    private float firstChargePrice;

    /**
     * Gson can use this no-arg constructor, so supportFirstCharge stays false when the JSON lacks
     * support_first_charge.
     */
    public VipProduct() {
    }

    /**
     * Takes no previous price, so prePrice stays 0 for products built through this constructor.
     */
    public VipProduct(int vipType, float price, int openValidDays,String productId,boolean supportFirstCharge,float firstChargePrice) {
        this.vipType = vipType;
        this.price = price;
        this.openValidDays = openValidDays;
        this.productId = productId;
        this.supportFirstCharge = supportFirstCharge;
        this.firstChargePrice = firstChargePrice;
    }

    public float getPrePrice() {
        return prePrice;
    }

    public float getFirstChargePrice() {
        return firstChargePrice;
    }

    public boolean isSupportFirstCharge() {
        return supportFirstCharge;
    }

    public String getProductId() {
        return productId;
    }

    public float getPrice() {
        return price;
    }

    public int getVipType() {
        return vipType;
    }

    public int getOpenValidDays() {
        return openValidDays;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
