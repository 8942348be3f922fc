/*
 * Adapter for the membership cards shown in a ViewPager2: position 0 uses one card layout and
 * every later position another, and each card shows the item's first price, an action button and
 * either a selected or a dimmed look. The subscription flags are read from VipUtils once in the
 * constructor, so they stay fixed for the adapter's lifetime. Tapping an unselected card scrolls
 * the pager to it, while the adapter's own selection changes only through setSelectedPosition,
 * which rebinds every card. Button taps reach the registered CardClickListener with a status code
 * worked out at bind time.
 */
package com.ralnoren.easy.songs.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.easy.songs.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralnoren.easy.songs.model.PriceItem;
import com.easy.songs.utils.VipUtils;
import com.easy.songs.utils.ViewPulseAnimator;

import java.util.List;

/**
 * 会员卡片 adapter
 */
public class CardListAdapter extends RecyclerView.Adapter {
    private CardClickListener clickListener;
    private List<PriceItem> cards;
    /**
     * Holders keyed by the adapter position they were last bound to; a later bind to the same
     * position replaces the entry.
     */
    private SparseArray<CardViewHolder> holders = new SparseArray<>();
    private int selectedPosition = 0;
    private boolean isSubscriber;
    private boolean hasTierLimit;
    private boolean isTrialExpired;
    private ViewPager2 pager;

    public CardListAdapter(List<PriceItem> cards, ViewPager2 pager) {
        this.cards = cards;
        this.pager = pager;
        isSubscriber = VipUtils.isVipActive();
        // True only for a subscriber whose remaining-days value is exactly 10; it hides the button
        // on position 1 and stops position 0 from forcing the upgrade text.
        hasTierLimit = isSubscriber && (VipUtils.getVipRemainingDays() == 10);
        // Compared with -1 and 10 exactly; when true, bindCard hides the button on every card.
        isTrialExpired = VipUtils.getVipExpireTime() == -1 && (VipUtils.getVipRemainingDays() == 10);
    }

    public CardViewHolder createCardHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // viewType comes from getItemViewType, so 1 means position 0.
        if (viewType == 1) {
            itemView = ((LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.voice_item_layout_vip_card, parent, false);
        } else {
            itemView = ((LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.voice_item_layout_vip_card_common, parent, false);
        }
        return new CardViewHolder(itemView);
    }

    public void bindCard(@NonNull CardViewHolder holder, int position) {
        PriceItem item = cards.get(position);
        // 保存holder引用
        holders.put(position, holder);

        // Reset to visible first because a recycled holder may still carry GONE from an earlier
        // position.
        holder.openView.setVisibility(View.VISIBLE);
        if (isTrialExpired || (position == 1 && hasTierLimit)) {
            // The animation-state tag mirrors visibility: false with the animation cleared when
            // hidden, true with a fresh pulse when shown.
            holder.openView.setVisibility(View.GONE);
            // 记录动画状态
            holder.openView.setTag(R.id.voice_view_tag_animation_state, false);
            // 立即停止当前动画
            holder.openView.clearAnimation();
        } else {
            // 记录动画状态
            holder.openView.setTag(R.id.voice_view_tag_animation_state, true);
            // 重新启动动画
            ViewPulseAnimator.startPulse(holder.openView);
        }

        // 按钮文字及点击时回传的状态
        int clickIsSubsStatus;
        // Chosen in order: upgrade (status 0) if the first price exceeds the other price, or on
        // card 0 for a subscriber without the tier limit; else renew (1) for a subscriber; else
        // open (2). For example, a first price of 30 against an other price of 20 gives upgrade
        // even for a non-subscriber.
        if (item.getFirstPrice() > item.getOtherPrice() || (position == 0 && !hasTierLimit && isSubscriber)) {
            holder.openView.setText("立即升级");
            clickIsSubsStatus = 0; // 升级
        } else if (isSubscriber) {
            holder.openView.setText("立即续费");
            clickIsSubsStatus = 1; // 已经是会员了
        } else {
            holder.openView.setText("立即开通");
            clickIsSubsStatus = 2;
        }
        int finalClickIsSubsStatus = clickIsSubsStatus;
        holder.openView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (clickListener != null) {
                    // The list is read again at click time, using the position captured at bind
                    // time.
                    clickListener.onItemClick(cards.get(position), position, finalClickIsSubsStatus);
                }
            }
        });

        holder.priceView.setText("￥" + item.getFirstPrice());

        // Only the selected card is fully opaque with shimmer running; every other card is drawn
        // at half alpha.
        if (selectedPosition == position) {
            holder.rootLayout.setAlpha(1.0f);
            holder.shimmerView.showShimmer(true);
        } else {
            holder.rootLayout.setAlpha(0.5f);
            holder.shimmerView.hideShimmer();
        }

        // 根布局和 shimmer 只消费点击
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {}
        });
        holder.shimmerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {}
        });
        // Only a tap on an unselected card does anything: it smooth-scrolls the pager, and
        // selectedPosition is left for setSelectedPosition to change.
        holder.contentRoot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (selectedPosition == position) {
                    return;
                }
                pager.setCurrentItem(position, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return cards == null ? 0 : cards.size();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every card so alpha and shimmer follow the new selection.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CardClickListener listener) {
        this.clickListener = listener;
    }

    public interface CardClickListener {
        /**
         * isSubscriber receives the 0, 1 or 2 status chosen in bindCard rather than a boolean.
         */
        void onItemClick(PriceItem priceItem, int position, int isSubscriber);
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        private TextView priceView;
        private TextView openView;
        private ViewGroup rootLayout;
        private ShimmerFrameLayout shimmerView;
        private RelativeLayout contentRoot;

        /**
         * Both card layouts must provide these ids, because bindCard uses the views without null
         * checks.
         */
        CardViewHolder(@NonNull View view) {
            super(view);
            rootLayout = view.findViewById(R.id.voice_item_vip_card_root_ll);
            priceView = view.findViewById(R.id.voice_item_vip_card_price_tv);
            openView = view.findViewById(R.id.voice_item_vip_card_open_tv);
            shimmerView = view.findViewById(R.id.shimmer_view_container);
            contentRoot = view.findViewById(R.id.voice_item_vip_card_content_root_rl);
        }
    }

    public void resetAnimationStates() {
        try {
            int count = holders.size();
            // Each i is used as a key, so holders stored under keys 0 to count-1 are updated; only
            // the tag changes, and any running pulse is left alone.
            for (int i = 0; i < count; i++) {
                CardViewHolder holder = holders.get(i);
                if (holder != null) {
                    // 设置动画状态为false
                    holder.openView.setTag(R.id.voice_view_tag_animation_state, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 1, the distinct first-card layout; all later positions share type
        // 2.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CardViewHolder instances.
        bindCard((CardViewHolder) holder, position);
    }
}
