// Stand-in for DanmukuLight's IDanMuParent (com.anbetter.danmuku.view; library not served here).
package com.anbetter.danmuku.view;

import com.anbetter.danmuku.model.DanMuModel;

/**
 * A view that shows danmaku items: items are queued with add and scroll across it.
 */
public interface IDanMuParent {

    /**
     * Queues an item at the end of the waiting queue.
     */
    void add(DanMuModel danMuModel);

    /**
     * Queues an item at position index of the waiting queue (or at its end if shorter), so it
     * is shown before the items behind it.
     */
    void add(int index, DanMuModel danMuModel);

    /**
     * Stops showing and drops every item; the view shows nothing more.
     */
    void release();

    /**
     * Drops every waiting and shown item.
     */
    void clear();
}
