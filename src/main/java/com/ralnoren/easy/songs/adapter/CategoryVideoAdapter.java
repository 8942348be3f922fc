/*
 * Shows media categories as cover-and-name cells and turns cover clicks into listener callbacks.
 * bindCategoryItem sets the top spacer, the label and the Glide cover for each row, then attaches
 * a click handler. A click passes a shared throttle and a play-URL check before
 * OnCategoryClickListener is called. setCategoryListener has to run before any click gets that
 * far, because the listener is called without a null check.
 */
package com.ralnoren.easy.songs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.easy.songs.R;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meltanor.module.psongs.throttle.ClickThrottle;
import com.ralnoren.easy.songs.model.MediaListResponse;

import java.util.List;

public class CategoryVideoAdapter extends BaseMultiItemQuickAdapter {

    private final Context context;


    private OnCategoryClickListener categoryListener;

    public CategoryVideoAdapter(Context context,List<MediaListResponse.MediaItem> data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.item_main_category_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        this.bindCategoryItem(helper, (MediaListResponse.MediaItem) item);
    }

    protected void bindCategoryItem(BaseViewHolder helper, MediaListResponse.MediaItem categoryItem){
        int layoutPosition = helper.getLayoutPosition();
        // RESOURCE caching keeps the decoded, transformed image on disk rather than the original
        // download.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        View topMarginIv = helper.getView(R.id.call_category_top_margin);
        // Adapter rows 0 and 1 hide the top spacer and every row from 2 on shows it, so the first
        // two cells sit flush with the top.
        if (layoutPosition == 0 || layoutPosition == 1){
            topMarginIv.setVisibility(View.GONE);
        }else{
            topMarginIv.setVisibility(View.VISIBLE);
        }
        ImageView coverIv = helper.getView(R.id.call_category_iv);
        helper.setText(R.id.call_category_tv,categoryItem.getDisplayName());
        Glide.with(context)
                .load(categoryItem.getCoverUrl())
                .apply(requestOptions)
                .into(coverIv);
        // The handler is reassigned on every bind, so a recycled view reports the item it
        // currently shows.
        coverIv.setOnClickListener(v -> onCategoryViewClick(categoryItem,v));
    }

    private void onCategoryViewClick(MediaListResponse.MediaItem categoryItem, View view){
        dispatchCategoryClick(categoryItem);
    }

    private void dispatchCategoryClick(MediaListResponse.MediaItem categoryItem){
        // Clicks that ClickThrottle rejects are dropped silently, before any other check runs.
        if (!ClickThrottle.isSlowClickAllowed()) {
            return;
        }
        // An item without a play URL only shows a toast and never reaches the listener.
        if (TextUtils.isEmpty(categoryItem.getPlayUrl())){
            ToastUtils.showShort("当前数据还未请求成功哦~");
            return;
        }
        this.categoryListener.onCategoryClick(categoryItem);
    }

    public void setCategoryListener(OnCategoryClickListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    public interface OnCategoryClickListener{

        /**
         * 视频item点击回调
         * @param media 视频实体
         */
        void onCategoryClick(MediaListResponse.MediaItem media);
    }
}
