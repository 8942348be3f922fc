/*
 * Gives every item the same four offsets from the map, which is read again on each layout pass.
 */
package com.easy.songs.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Spacing around list items, in px, from a map with the keys "top_decoration",
 * "bottom_decoration", "left_decoration" and "right_decoration" (missing keys mean 0).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final Map<String, Integer> spaces;

    public SpaceItemDecoration(Map<String, Integer> spaces) {
        this.spaces = spaces;
    }

    private int space(String key) {
        Integer value = spaces.get(key);
        // A missing key maps to 0 instead of unboxing null.
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // First and last items get the same offsets, and neighbours add up: top 8 and bottom 8
        // leave 16 px between two items.
        outRect.top = space("top_decoration");
        outRect.bottom = space("bottom_decoration");
        outRect.left = space("left_decoration");
        outRect.right = space("right_decoration");
    }
}
