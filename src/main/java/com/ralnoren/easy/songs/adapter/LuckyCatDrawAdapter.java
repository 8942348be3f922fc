/*
 * Binds the lucky cat draw page from four item types: a description row (1), prize part rows (2),
 * a main join button (3) and an empty row (4) that only inflates its layout. The main row reads
 * the remaining chance count from the current user and pulses without stopping. Tapping it logs a
 * statistics event and then calls the DrawStartListener if one is set.
 */
package com.ralnoren.easy.songs.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.LuckCatDrawItem;
import com.ralnoren.easy.songs.model.MultiTypeItem;

import java.util.List;

public class LuckyCatDrawAdapter extends BaseMultiItemQuickAdapter {

    /**
     * This listener is optional. When it is null, a tap on the main row still records the event
     * but starts nothing.
     */
    private DrawStartListener startListener;

    public LuckyCatDrawAdapter(List data) {
        super(data);
        addItemType(1, R.layout.voice_item_layout_lucky_cat_draw_desc);
        addItemType(4, R.layout.voice_item_layout_lucky_cat_draw_empty);
        addItemType(2, R.layout.voice_item_layout_lucky_cat_draw_part);
        addItemType(3, R.layout.voice_item_layout_lucky_cat_draw_main);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        this.convertLuckyItem(helper, (MultiTypeItem) item);
    }

    protected void convertLuckyItem(BaseViewHolder helper,MultiTypeItem item){
        int itemType = item.getItemType();
        LuckCatDrawItem luckCatDrawItem = (LuckCatDrawItem) item;
        if (1 == itemType){
            bindDescItem(helper,luckCatDrawItem);
        }else if (2 == itemType){
            bindPartItem(helper,luckCatDrawItem);
        }else if (3 == itemType){
            bindMainItem(helper,luckCatDrawItem);
        }
        // This step runs for every type, including 4, so all four layouts need a view with this
        // scroll background id.
        RelativeLayout scrollRootRl = helper.getView(R.id.voice_item_lucky_cat_draw_scroll_bg);
        scrollRootRl.setVisibility(luckCatDrawItem.isScroll() ? View.VISIBLE : View.GONE);
    }

    private void bindMainItem(BaseViewHolder helper, LuckCatDrawItem item){
        int chance = UserDataManager.getInstance().getUser().getLuckyCatInfo().getActiveCatLuckChance();
        TextView tvChance = helper.getView(R.id.voice_item_lucky_cat_draw_main_tv_chance);
        // The text is hidden when chance is 0 or less. A count of 3 shows 当前剩余3次机会.
        tvChance.setText(String.format("当前剩余%d次机会",chance));
        tvChance.setVisibility(chance > 0 ? View.VISIBLE : View.GONE);
        View rootView = helper.getView(R.id.voice_item_lucky_cat_draw_main_root);
        rootView.clearAnimation();
        startPulseAnimation(rootView);
        rootView.setOnClickListener(v -> onMainItemClick(v));
    }

    private void onMainItemClick(View v){
        LogUtils2.debug("initMainItem onClick ");
        // The event is recorded before the listener check, so every tap is logged.
        StatisticsUtils.onEvent("lucky_cat_page","immediate_join_click");
        if (startListener != null){
            startListener.onStart();
        }
    }

    /**
     * Scales both axes from 0.9 to 0.95 to 1.0 over 500 ms and back again, forever. With
     * autoCancel, a new animator on the same view and properties cancels the one from an earlier
     * bind, so rebinding a recycled view does not stack pulses.
     */
    private static void startPulseAnimation(View view){
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX",
                        0.9f, 0.95f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY",
                        0.9f, 0.95f, 1.0f));
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setAutoCancel(true);
        objectAnimator.setDuration(500);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        objectAnimator.start();
    }

    private void bindPartItem(BaseViewHolder helper, LuckCatDrawItem item){
        // getImageId supplies a drawable resource id, which is set directly on the image view.
        helper.setImageResource(R.id.voice_item_lucky_cat_draw_part_iv,item.getImageId());
        helper.setText(R.id.voice_item_lucky_cat_draw_part_tv,item.getDesc());
    }

    private void bindDescItem(BaseViewHolder helper, LuckCatDrawItem item){
        helper.setText(R.id.voice_item_lucky_cat_draw_desc_tv,item.getDesc());
    }

    public void setStartListener(DrawStartListener startListener) {
        this.startListener = startListener;
    }

    public interface DrawStartListener{

        void onStart();
    }
}
