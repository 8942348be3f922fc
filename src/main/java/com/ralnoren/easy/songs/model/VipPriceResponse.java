/*
 * Gson model of a VIP price response: the "data" array holds coupon products with first and later
 * prices, and vip_comment holds a list of user comments shown as multi-type items. findCoupon
 * looks up a product by id in the coupon list and returns null when there is no list, an empty
 * list or no match.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VipPriceResponse {
    @SerializedName(value = "vip_comment")
    private VipCommentResponse vipComment;
    @SerializedName(value = "data")
    private ArrayList<CouponProduct> coupons;

    public VipCommentResponse getVipComment() {
        return vipComment;
    }

    public static class CouponProduct {
        @SerializedName(value = "product_id")
        private String productId;
        @SerializedName(value = "coupon_first_price")
        private float firstPrice;
        @SerializedName(value = "coupon_other_price")
        private float otherPrice;

        public float getFirstPrice() {
            return firstPrice;
        }

        public float getOtherPrice() {
            return otherPrice;
        }

        public String getProductId() {
            return productId;
        }
    }

    public static class VipCommentResponse {
        /**
         * Each comment reports type 1; userAge is kept as the string that was sent.
         */
        public static class VipCommentItem implements MultiTypeItem {
            @SerializedName(value = "user_head_icon")
            private String headIcon;
            @SerializedName(value = "comment")
            private String comment;
            @SerializedName(value = "userName")
            private String userName;
            @SerializedName(value = "userAge")
            private String userAge;
            /**
             * Defaults to 0 when the comment omits sex.
             */
            @SerializedName(value = "sex")
            private int sex = 0;



            public int getSex() {
                return sex;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserAge() {
                return userAge;
            }

            public String getHeadIcon() {
                return headIcon;
            }

            public String getComment() {
                return comment;
            }

            @Override
            public String toString() {
                return "VipCommentDetailBean{" +
                        "userHeadIcon='" + headIcon + '\'' +
                        ", vipComment='" + comment + '\'' +
                        '}';
            }

            @Override
            public int getItemType() {
                return 1;
            }
        }

        @SerializedName(value = "list")
        private ArrayList<VipCommentItem> comments;

        public ArrayList<VipCommentItem> getComments() {
            return comments;
        }
    }

    /**
     * Linear scan that returns the first coupon whose productId equals the argument; with
     * duplicate ids, the earlier entry wins.
     */
    public CouponProduct findCoupon(String productId) {
        // An absent "data" key leaves coupons null, and this guard keeps the loop from failing in
        // that case.
        if (coupons == null|| coupons.size() == 0) {
            return null;
        }
        for (CouponProduct coupon : coupons) {
            // Calls equals on the argument, so productId must not be null when the list is
            // non-empty; a coupon with a null id simply doesn't match.
            if (productId.equals(coupon.getProductId())) {
                return coupon;
            }
        }
        return null;
    }
}
