/*
 * Combines the adapter's item-type contract with Serializable for list entries.
 */
package com.ralnoren.easy.songs.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public interface MultiTypeItem extends MultiItemEntity, Serializable {
}
