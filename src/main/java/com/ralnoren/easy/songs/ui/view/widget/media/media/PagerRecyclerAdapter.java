/*
 * Abstract adapter base that is also an OnPageSelectedListener. Subclasses implement both item
 * binding and page-selection handling.
 */
package com.ralnoren.easy.songs.ui.view.widget.media.media;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PagerRecyclerAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements OnPageSelectedListener{

}
