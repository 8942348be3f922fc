// Stand-in for BaseRecyclerViewAdapterHelper 2.x MultiItemEntity (library not served here).
package com.chad.library.adapter.base.entity;

/**
 * An item that tells a multi-type adapter which view type (and so which layout) it uses.
 */
public interface MultiItemEntity {

    /**
     * The view type registered with BaseMultiItemQuickAdapter.addItemType.
     */
    int getItemType();
}
