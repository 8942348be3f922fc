/*
 * Adds horizontal gaps between items of a three-column grid, choosing each item's sides from its
 * column, which is its layout position modulo 3.
 */
package com.ralnoren.easy.songs.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syretec.common.utils.DensityUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // 每行3个item
        int column = position % 3;
        // Position 7 gives column 1, so it gets 4dp on both sides. Column 0 gets only a right gap
        // and column 2 only a left gap, so each pair of neighbours is separated by 8dp.
        if (column == 0) {
            // 第一个item不需要左侧间距
            outRect.right = DensityUtils.dp2px(view.getContext(), 4.0F);
        } else if (column == 1) {
            // 中间item间距
            outRect.left = DensityUtils.dp2px(view.getContext(), 4.0F);
            outRect.right = DensityUtils.dp2px(view.getContext(), 4.0F);
        } else if (column == 2) {
            // 最后一个item不需要右侧间距
            outRect.left = DensityUtils.dp2px(view.getContext(), 4.0F);
        }
    }
}
