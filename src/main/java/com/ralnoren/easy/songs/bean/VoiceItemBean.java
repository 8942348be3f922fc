/*
 * Carries a fixed item type that a multi-type list adapter reads through getItemType to pick the
 * row layout; the type is set once in the constructor.
 */
package com.ralnoren.easy.songs.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the "my voices" list; the item type picks the row layout (1 = a voice file row).
 */
public class VoiceItemBean implements MultiItemEntity {
    public static final int TYPE_DETAIL = 1;

    private final int itemType;

    public VoiceItemBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
