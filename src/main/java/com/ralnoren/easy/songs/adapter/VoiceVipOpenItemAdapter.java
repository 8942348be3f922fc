/*
 * Binds a grid of function items, each cast to FunctionItem, in two item types: type 1 also shows
 * whether the function is unlocked at the current level, and both types show a title icon and a
 * name. Every item is forced to one width, worked out once in the constructor from the screen
 * width and spanCount. The view with the super-view id is shown only from the second row on.
 * setUnlockedLevel changes the level compared against each item's required level and rebinds all
 * items.
 */
package com.ralnoren.easy.songs.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.common.utils.DensityUtils;
import com.ralnoren.easy.songs.model.FunctionItem;
import com.ralnoren.easy.songs.model.MultiTypeItem;

import java.util.List;

/**
 * VIP 开通功能项的 adapter
 */
public class VoiceVipOpenItemAdapter extends BaseMultiItemQuickAdapter {
    private Activity activity;
    private int spanCount;
    private final float itemWidth;
    /**
     * Compared with FunctionItem.getNeedLevel in bindUnlockState; stays 10 until setUnlockedLevel
     * is called.
     */
    private int unlockedLevel = 10;// 当前解锁的等级

    public VoiceVipOpenItemAdapter(Activity activity, List<? extends MultiTypeItem> list, int spanCount) {
        super(list);
        this.activity = activity;
        // For example, a 1080 px screen where 32 dp is 96 px, with spanCount 3, gives (1080 - 96)
        // / 3 = 328 px per item.
        this.spanCount = spanCount;
        // 计算单个 item 宽度：（总宽度 - 左右边距之和） / 列数
        itemWidth = (DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(activity, 32.0F)) / spanCount;
        // 设置 item 布局
        addItemType(1, R.layout.voice_item_vip_open_super);
        addItemType(2, R.layout.voice_item_vip_open_common);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (MultiTypeItem) item);
    }

    protected void bindItem(BaseViewHolder holder, MultiTypeItem item) {
        int type = item.getItemType();

        // 获取控件
        LinearLayout mRootLayout = holder.getView(R.id.voice_item_vip_function_root);
        // Both item layouts must contain this view and the root, since they are used without null
        // checks; the view is hidden for positions below spanCount, so with spanCount 4, positions
        // 0 to 3 hide it.
        View mView = holder.getView(R.id.voice_item_vip_open_super_view);
        // super 独有的是否解锁展示
        if (type == 1) {
            bindUnlockState(holder, item);
        }
        bindTitle(holder, item);
        // 第一行之后才显示该 view
        mView.setVisibility(holder.getAdapterPosition() >= spanCount ? View.VISIBLE : View.GONE);
        // 设置item总宽度
        ViewGroup.LayoutParams params = mRootLayout.getLayoutParams();
        params.width = (int) itemWidth;
        mRootLayout.setLayoutParams(params);
    }

    private void bindUnlockState(BaseViewHolder holder, MultiTypeItem item) {
        // An item counts as unlocked when unlockedLevel is at least its need level, so level 10
        // against a need of 12 leaves the icon at half alpha with the lock shown; INVISIBLE keeps
        // the lock's space so the layout does not shift.
        FunctionItem functionItem = (FunctionItem) item;
        ImageView mTitleIcon = holder.getView(R.id.voice_item_vip_open_title_icon);
        ImageView mUnLockIcon = holder.getView(R.id.voice_item_vip_open_unlock_icon);
        // 当前等级是否可以解锁
        if (unlockedLevel >= functionItem.getNeedLevel()) {
            mTitleIcon.setAlpha(1.0f);
            mUnLockIcon.setVisibility(View.INVISIBLE);
        } else {
            mTitleIcon.setAlpha(0.5F);
            mUnLockIcon.setVisibility(View.VISIBLE);
        }
    }

    private void bindTitle(BaseViewHolder holder, MultiTypeItem item) {
        FunctionItem functionItem = (FunctionItem) item;
        ImageView mTitleIcon = holder.getView(R.id.voice_item_vip_open_title_icon);
        TextView mTitleTv = holder.getView(R.id.voice_item_vip_open_title_tv);

        // getFunctionType is used as a drawable resource: it is the Glide error fallback when a
        // URL is set and the direct image otherwise. Glide.with(activity) ties the load to the
        // activity's lifecycle.
        if (!TextUtils.isEmpty(functionItem.getImageUrl())) {
            RequestOptions options = new RequestOptions()
                    .circleCrop()
                    .error(functionItem.getFunctionType());

            Glide.with(activity)
                    .load(functionItem.getImageUrl())
                    .apply(options)
                    .into(mTitleIcon);
        } else {
            mTitleIcon.setImageResource(functionItem.getFunctionType());
        }

        mTitleTv.setText(functionItem.getName());
    }

    /**
     * 设置已经解锁的等级
     */
    public void setUnlockedLevel(int unlockedLevel) {
        this.unlockedLevel = unlockedLevel;
        // Rebinds every item so each unlock state is recomputed.
        notifyDataSetChanged();
    }

}
