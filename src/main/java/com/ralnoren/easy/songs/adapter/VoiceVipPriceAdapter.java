/*
 * Shows VipProduct price cards, each a third of the screen wide, and keeps one selected index. The
 * initial selection, and the one after refreshSelection, is the first product whose purchase check
 * returns code 200, or -1 when none does. A tap reports a statistics event and runs the purchase
 * check again through its callback: status 200 moves the selection, tells the PriceClickListener
 * and rebinds all cards, while any other status shows the callback's message as a toast.
 * getSelectedItem returns the product at the selected index, or null when nothing is selected.
 */
package com.ralnoren.easy.songs.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.common.utils.DensityUtils;
import com.syretec.common.utils.TimeFormatUtils;
import com.syretec.common.utils.ToastUtils;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.model.VipProduct;
import com.easy.songs.utils.VipUtils;
import com.easy.songs.utils.VipPriceCalculator;

import java.util.List;

/**
 * 开通页面价格 adapter
 */
public class VoiceVipPriceAdapter extends BaseMultiItemQuickAdapter {
    private PriceClickListener clickListener;
    /**
     * Field initializers run after super(mList), so getData() already holds the list here.
     */
    private int selectedIndex = findSuccessIndex();

    @Override
    protected void convert(BaseViewHolder mBaseViewHolder, Object mItem) {
        bindPrice(mBaseViewHolder, (MultiTypeItem) mItem);
    }

    public VoiceVipPriceAdapter(List mList) {
        super(mList);
        addItemType(1, R.layout.voice_item_vip_price);
    }

    // 找到第一个能通过 check 的 position
    private int findSuccessIndex() {
        // Every item is cast to VipProduct. The callback is a no-op, and only the code of the
        // returned result decides.
        for (int i = 0; i< getData().size(); ++i) {
            if (VipPriceCalculator.checkVipPurchase((VipProduct)getData().get(i), new VipPriceCalculator.PurchaseCallback() {
                @Override
                public void onResult(int code, String message) {

                }
            }).getCode() == 200) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 卡片宽度设为屏幕宽度的三分之一
     */
    private void setCardWidth(BaseViewHolder mHolder) {
        // For example, a 1080 px wide screen gives 360 px cards.
        float cardWidth = DensityUtils.getScreenWidth(mContext) / 3f;
        LinearLayout mRootLayout = mHolder.getView(R.id.voice_item_vip_price_root_ll);
        ViewGroup.LayoutParams params = mRootLayout.getLayoutParams();
        params.width = (int) cardWidth;
        mRootLayout.setLayoutParams(params);
    }

    protected void bindPrice(BaseViewHolder holder, MultiTypeItem item) {
        // Captured once per bind and used later by the click listener.
        int index = holder.getAbsoluteAdapterPosition();
        VipProduct product = (VipProduct) item;

        // 当前 item 的控件
        RelativeLayout mRootContentLayout = holder.getView(R.id.voice_item_vip_price_root_content_ll);
        ImageView mHotIV = holder.getView(R.id.voice_item_vip_price_hot_iv);
        RelativeLayout mFirstChargeLayout = holder.getView(R.id.voice_item_vip_price_first_charge_rl);
        TextView mPriceTv = holder.getView(R.id.voice_item_vip_price_tv);
        TextView mPriceTv2 = holder.getView(R.id.voice_item_vip_price_tv2);
        TextView mPrePriceTv = holder.getView(R.id.voice_item_vip_price_pre_tv);
        TextView mPreDescTv = holder.getView(R.id.voice_item_vip_price_root_desc_tv);

        // 原价
        float pre = product.getPrePrice();
        // A pre-price of zero or less hides the struck-through original price.
        if (pre <= 0) {
            mPrePriceTv.setVisibility(View.GONE);
        } else {
            mPrePriceTv.setText(String.valueOf(pre));
            mPrePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // 时长文字
        mPriceTv2.setText(TimeFormatUtils.formatDuration(product.getOpenValidDays()));

        // 是否选中
        if (index == selectedIndex) {
            // A selected card gets the selected background and dark text, but these text colors
            // are overwritten below when the product counts as unlockable, so the red first-charge
            // color wins on a selected card too.
            mRootContentLayout.setBackgroundResource(R.drawable.voice_shape_vip_select_bg);
            mPriceTv.setTextColor(Color.parseColor("#2D2D34"));
            mPriceTv2.setTextColor(Color.parseColor("#2D2D34"));
        } else {
            mRootContentLayout.setBackgroundResource(R.drawable.voice_shape_vip_open_price_bg_not_select);
            mPriceTv.setTextColor(Color.parseColor("#EAB687"));
            mPriceTv2.setTextColor(Color.parseColor("#EAB687"));
        }

        // 设置点击事件
        mRootContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is reported before the check, so it is sent even when the check fails.
                reportPriceClick(index, product);
                // Unlike findSuccessIndex, this path acts on the status passed to the callback
                // rather than on the returned code.
                VipPriceCalculator.checkVipPurchase(product, new VipPriceCalculator.PurchaseCallback() {
                    @Override
                    public void onResult(int status, String msg) {
                        if (status == 200) {
                            // notifyDataSetChanged redraws both the old and the new selection.
                            selectedIndex = index;
                            if (clickListener != null) {
                                clickListener.onItemClick(product);
                            }
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
            }
        });

        // 设置首充的价格
        if (VipUtils.isItemUnlockable(product)) {
            // 首充
            mFirstChargeLayout.setVisibility(View.VISIBLE);
            mHotIV.setVisibility(View.VISIBLE);
            mPreDescTv.setVisibility(View.VISIBLE);
            mPriceTv.setTextColor(Color.parseColor("#DF3324"));
            mPriceTv2.setTextColor(Color.parseColor("#DF3324"));
            // The first-charge price takes the place of the regular price, which the else branch
            // shows instead.
            mPriceTv.setText("￥" + product.getFirstChargePrice());
        } else {
            // 不是首充
            mPriceTv.setText("￥" + product.getPrice());
            mFirstChargeLayout.setVisibility(View.GONE);
            mHotIV.setVisibility(View.GONE);
            mPreDescTv.setVisibility(View.GONE);
        }

        // 设置卡片宽度
        setCardWidth(holder);
    }

    /**
     * 根据位置上报不同页面的价格点击
     */
    private void reportPriceClick(int index, VipProduct product) {
        // Index 0 is reported under the senior page and any other index under the lower page; the
        // price sent matches the one displayed, as a string.
        if (index == 0) {
            StatisticsUtils.trackEvent("member_senior_page", "click_price_item", "price", "" + (VipUtils.isItemUnlockable(product) ? product.getFirstChargePrice() : product.getPrice()));
        } else {
            StatisticsUtils.trackEvent("member_lower_page", "click_price_item", "price", "" + (VipUtils.isItemUnlockable(product) ? product.getFirstChargePrice() : product.getPrice()));
        }
    }

    public void refreshSelection() {
        // Re-runs the purchase check over all items, so an earlier user choice is replaced by the
        // first passing product.
        selectedIndex = findSuccessIndex();
        notifyDataSetChanged();
    }

    public VipProduct getSelectedItem() {
        // -1 means no product passed the check.
        if (selectedIndex == -1) {
            return null;
        } else {
            return (VipProduct) getData().get(selectedIndex);
        }
    }

    public void setOnPriceClickListener(PriceClickListener listener) {
        this.clickListener = listener;
    }

    public interface PriceClickListener {
        void onItemClick(VipProduct priceItem);
    }
}
