/*
 * Reads the signed-in user's membership from UserDataManager and derives activity, expiry and
 * first-charge eligibility from it. isVipActive is the base check, and getVipExpireTime and
 * getVipRemainingDays build on it. isItemUnlockable and getVipState instead treat anyone with
 * positive valid days as a member, without consulting the clock. Times are compared against
 * AppManager's time override, and any valid-day count above 9999 counts as permanent.
 */
package com.easy.songs.utils;

import com.android.imlogin.ImLoginReporter;
import com.syretec.common.app.AppManager;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.FunctionItem;
import com.ralnoren.easy.songs.model.VipCommonInfo;
import com.ralnoren.easy.songs.model.VipProduct;
import com.ralnoren.easy.songs.model.UserInfo.VipInfo;

import java.util.List;

public class VipUtils {

    /**
     * 判断VIP是否在有效期内
     * @return true 表示有效期内，false表示已过期
     */
    public static boolean isVipActive() {
        // 登录模块返回的VIP状态优先判断
        if(ImLoginReporter.getVipLevel()>0){
            return true;
        }
        
        VipInfo vipInfo = UserDataManager.getInstance().getUser().getVipInfo();
        
        // 永久会员（validDays > 9999）
        int validDays = vipInfo.getValidDays();
        if (validDays > 9999) {
            return true;
        }
        
        // 普通期限会员判断有效期
        long currentTime = AppManager.getInstance().getTimeOverride();
        // Expiry is the open time plus validDays whole days in milliseconds; the long literal
        // keeps the product from overflowing int.
        long expiryTime = vipInfo.getOpenTime() 
                + (validDays * 24L * 60 * 60 * 1000); // 计算过期时间
        
        return expiryTime > currentTime;
    }
    
    /**
     * 获取VIP到期时间（提前0.5小时）
     * @return 到期时间戳，永久会员返回-1，未开通或已过期返回-2
     */
    public static long getVipExpireTime() {
        VipInfo vipInfo = UserDataManager.getInstance().getUser().getVipInfo();
        if (!VipUtils.isVipActive()) return -2;

        int validDays = vipInfo.getValidDays();
        if (validDays > 9999) return -1;
        
        // 普通期限会员返回提前0.5小时的到期时间
        long expireTime = vipInfo.getOpenTime() 
                + (validDays * 24L * 60 * 60 * 1000) 
                - (30 * 60 * 1000);
        return expireTime;
    }

    /**
     * 获取当前VIP类型（前置校验过期时间）
     * @return 过期/未开通返回0，否则返回当前VIP类型
     */
    public static int getVipRemainingDays() {
        // 前置校验：过期/未开通直接返回0
        if(getVipExpireTime()==-2){
            return 0;
        }
        VipInfo vipInfo = UserDataManager.getInstance().getUser().getVipInfo();
        return vipInfo.getVipType();
    }

    /**
     * 获取功能项总数减一
     * @return 功能项总数减一，无配置或无功能项时默认17
     */
    public static int getPriceItemCount() {
        VipCommonInfo vipCommonData = UserDataManager.getInstance().getVipCommonInfo();
        int minPrice = 17;
        if(vipCommonData!=null){
            int priceItemCount = 0;
            List<FunctionItem> commonFunctions = vipCommonData.getCommonFunctions();
            List<FunctionItem> superFunctions = vipCommonData.getSuperFunctions();
            if(commonFunctions!= null){
                priceItemCount += commonFunctions.size();
            }
            if(superFunctions!=null){
                priceItemCount += superFunctions.size();
            }
            // Example: 10 common and 8 super function items give 17. Null or empty lists on both
            // sides keep the default of 17.
            if(priceItemCount!=0){
                minPrice = priceItemCount-1;
            }
        }
        return minPrice;
    }

    /**
     * 获取最小可用价格（首充优先）
     * @param vipCommonInfo 通用配置
     * @param products 价格列表
     * @return 最小价格
     */
    public static float getMinPrice(VipCommonInfo vipCommonInfo, List<VipProduct> products) {
        // The list must hold at least one product, because get(0) throws on an empty list. Each
        // product counts at its first-charge price when eligible and at its list price otherwise,
        // and the lowest value wins.
        VipProduct firstProduct = products.get(0);
        float minPrice = isItemUnlockable(firstProduct)?firstProduct.getFirstChargePrice():firstProduct.getPrice();
        for(VipProduct entry:products){
            float tempPrice = isItemUnlockable(entry)?entry.getFirstChargePrice():entry.getPrice();
            if (minPrice > tempPrice) {
                minPrice = tempPrice;
            }
        }
        return minPrice;
    }

    /**
     * 判断价格项是否可用首充
     * @param entry 价格项
     * @return true 可用首充，false 不可用
     */
    public static boolean isItemUnlockable(VipProduct entry) {
        VipInfo vipInfo = UserDataManager.getInstance().getUser().getVipInfo();
        // 核心逻辑：VIP未激活 + 支持首充 → 可用首充
        boolean vipNotActive = vipInfo==null || vipInfo.getValidDays()<=0;
        return vipNotActive && entry.isSupportFirstCharge();
    }

    public static int getVipState() {
        VipInfo vipInfo = UserDataManager.getInstance().getUser().getVipInfo();
        //VIP有效期
        boolean vipNotActive = vipInfo==null || vipInfo.getValidDays()<=0;
        // 会员返回0；非会员根据弹窗状态返回0、1或2
        if(vipNotActive){
            // For non-members, an open count of 0 returns 1, any other count up to 2 returns 2,
            // and counts above 2 return 0, the same value members get.
            int firstChargeState = ConfigUtils.PopupGate.getOpenCount();
            if(firstChargeState>2){
                return 0;
            } else {
                return firstChargeState==0?1:2;
            }
        }
        return 0;
    }
}
