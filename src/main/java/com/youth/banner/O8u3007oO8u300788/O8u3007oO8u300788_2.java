/*
 * Base RecyclerView adapter over a list that may be null. The real count treats null as empty, and
 * getItemCount adds the extra count in 〇Ooo only when there are at least two items.
 */
package com.youth.banner.O8u3007oO8u300788;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * pager Adapter base class
 */
public abstract class O8u3007oO8u300788_2<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> O8〇oO8〇88;
    private int 〇Ooo;

    @Override
    public int getItemCount() {
        // With 3 items and 〇Ooo = 2 the result is 5; with 1 item it is 1, whatever 〇Ooo holds.
        return O8〇oO8〇88() > 1 ? O8〇oO8〇88() + 〇Ooo : O8〇oO8〇88();
    }


    public int O8〇oO8〇88() {
        List<T> list = O8〇oO8〇88;
        return list == null ? 0 : list.size();
    }

}
