/*
 * Pairs a VIP product with a mutable count that starts at 0, because the constructor sets only the
 * product.
 */
package com.ralnoren.easy.songs.model;

public class CountedEntry {
    private int count;
    private VipProduct entry;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public CountedEntry(VipProduct entry) {
        this.entry = entry;
    }

    public VipProduct getEntry() {
        return entry;
    }
}
