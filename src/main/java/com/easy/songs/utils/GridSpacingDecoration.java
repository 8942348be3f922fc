/*
 * Adds fixed dp insets around items of a three-column RecyclerView grid, based on each child's
 * layout position. Outer columns get 8 dp on the grid edge and 4 dp on the inner side, and the
 * middle column gets 4 dp on both sides, so neighbouring cells are 8 dp apart.
 */
package com.easy.songs.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syretec.common.utils.DensityUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A position of -1 gives -1 modulo 3, so no horizontal branch runs for it.
        int position = parent.getChildLayoutPosition(view);
        int columns = 3;
        if (position % columns == 0) {
            outRect.right = DensityUtils.dp2px(view.getContext(), 4.0F);
            outRect.left = DensityUtils.dp2px(view.getContext(), 8.0F);
        } else if (position % columns == 1) {
            outRect.left = DensityUtils.dp2px(view.getContext(), 4.0F);
            outRect.right = DensityUtils.dp2px(view.getContext(), 4.0F);
        } else if (position % columns == 2) {
            outRect.left = DensityUtils.dp2px(view.getContext(), 4.0F);
            outRect.right = DensityUtils.dp2px(view.getContext(), 8.0F);
        }

        // Rows are counted as position / 3. Row 0 gets 10 dp above and 5 below, rows 1 and 2 get 5
        // dp above and below, and rows from 3 on keep zero vertical insets.
        int row = position / columns;
        if (row == 0) {
            outRect.top = DensityUtils.dp2px(view.getContext(), 10.0F);
            outRect.bottom = DensityUtils.dp2px(view.getContext(), 5.0F);
        } else if (row == 1) {
            outRect.top = DensityUtils.dp2px(view.getContext(), 5.0F);
            outRect.bottom = DensityUtils.dp2px(view.getContext(), 5.0F);
        } else if (row == 2) {
            outRect.top = DensityUtils.dp2px(view.getContext(), 5.0F);
            outRect.bottom = DensityUtils.dp2px(view.getContext(), 5.0F);
        }
    }

}
