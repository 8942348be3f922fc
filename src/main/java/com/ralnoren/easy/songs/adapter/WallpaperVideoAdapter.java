/*
 * Binding only fills the fixed parts of a page: the name, the cover, whether the video is visible
 * and whether the set button is dimmed. Playback starts only when onPageSelected reports a page
 * that has settled. Only currentHolder plays, and pausePlayer, restartPlayer, playFromStart and
 * releasePlayer act on it alone. The cover stays over the video until the player reports it is
 * prepared, and stopping a page shows the cover again. The wallpaper mark compares proxy URLs, so
 * each item's play URL goes through the same proxy before the comparison.
 */
package com.ralnoren.easy.songs.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.easy.songs.R;
import com.bumptech.glide.Glide;
import com.easy.songs.utils.VideoCacheMgr;
import com.ralnoren.easy.songs.model.MediaListResponse.MediaItem;
import com.ralnoren.easy.songs.ui.view.widget.media.media.PagerRecyclerAdapter;

import java.util.List;

/**
 * The full-screen pages of CallPreAct, one per wallpaper. On a video page (pageType 1) the
 * settled page plays its video, looping, through VideoCacheMgr so the file gets cached for the
 * live wallpaper; a picture page (pageType 2) shows the picture. The set button hands the item
 * to the click listener.
 */
public class WallpaperVideoAdapter extends PagerRecyclerAdapter<WallpaperVideoAdapter.PageHolder> {

    private final Activity activity;
    private final List<MediaItem> items;
    /**
     * 1 means video pages and 2 means picture pages; any value other than 2 is treated as video.
     */
    private final int pageType;
    private OnItemClickListener clickListener;
    /** The page on screen, or null before the first page has settled. */
    private PageHolder currentHolder;
    /** What the live wallpaper now plays (a proxy URL); its page marks its set button. */
    private String currentWallpaperId;

    public interface OnItemClickListener {
        /**
         * The set button of this item's page was tapped.
         */
        void onItemClick(MediaItem item);
    }

    public WallpaperVideoAdapter(Activity activity, List<MediaItem> items, int pageType) {
        this.activity = activity;
        this.items = items;
        this.pageType = pageType;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_pre_page, parent, false);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        final MediaItem item = items.get(position);
        holder.name.setText(item.getDisplayName());
        // A recycled holder may have had its cover hidden by an earlier playback, so the cover is
        // shown again on every bind.
        holder.cover.setVisibility(View.VISIBLE);
        Glide.with(activity).load(item.getCoverUrl()).into(holder.cover);
        holder.video.setVisibility(pageType == 2 ? View.GONE : View.VISIBLE);
        // Picture pages are never marked, and a null id marks no page. Example: if the id equals
        // the proxy URL of item 3's play URL, only item 3's button is drawn at half alpha.
        boolean isCurrent = currentWallpaperId != null && pageType != 2
                && currentWallpaperId.equals(VideoCacheMgr.getInstance().getProxy().getProxyUrl(item.getPlayUrl()));
        holder.setButton.setAlpha(isCurrent ? 0.5f : 1f);
        // item is captured at each bind, so a recycled holder's button always reports the item
        // that page now shows.
        holder.setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A page has settled on screen: its video plays, the one before stops.
     */
    @Override
    public void onPageSelected(int pos, View view) {
        RecyclerView.ViewHolder holder = findHolder(view);
        // Ignores a view that is no longer in a RecyclerView and any position outside the list.
        if (!(holder instanceof PageHolder) || pos < 0 || pos >= items.size()) {
            return;
        }
        // Selecting the same page again skips the stop, and play then starts a new source on the
        // same VideoView.
        if (currentHolder != null && currentHolder != holder) {
            currentHolder.video.stopPlayback();
            currentHolder.cover.setVisibility(View.VISIBLE);
        }
        currentHolder = (PageHolder) holder;
        play(currentHolder, items.get(pos));
    }

    private RecyclerView.ViewHolder findHolder(View view) {
        if (view.getParent() instanceof RecyclerView) {
            // getChildViewHolder needs the view to be a direct child of that RecyclerView, which
            // the parent check above makes sure of.
            return ((RecyclerView) view.getParent()).getChildViewHolder(view);
        }
        return null;
    }

    private void play(final PageHolder holder, MediaItem item) {
        // Picture pages and items without a play URL leave the cover in place and start nothing.
        if (pageType == 2 || TextUtils.isEmpty(item.getPlayUrl())) {
            return;
        }
        // Set before the path, so it is ready when the new source prepares; looping and hiding the
        // cover happen only at that point.
        holder.video.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            holder.cover.setVisibility(View.GONE);
        });
        // Plays through the proxy URL rather than the raw one, so the stream goes through
        // VideoCacheMgr.
        holder.video.setVideoPath(VideoCacheMgr.getInstance().getProxy().getProxyUrl(item.getPlayUrl()));
        holder.video.start();
    }

    /**
     * Pauses the page's video (page paused, unlock dialog shown).
     */
    public void pausePlayer() {
        // Only a video that is playing is paused, and one that is still preparing is left alone.
        if (currentHolder != null && currentHolder.video.isPlaying()) {
            currentHolder.video.pause();
        }
    }

    /**
     * Continues the paused video where it stopped (page resumed).
     */
    public void restartPlayer() {
        // Calling start on a paused VideoView continues from where it stopped; picture pages have
        // nothing to resume.
        if (currentHolder != null && pageType != 2) {
            currentHolder.video.start();
        }
    }

    /**
     * Plays the page on screen from its start (after the first load, after the unlock dialog).
     */
    public void playFromStart() {
        if (currentHolder == null) {
            return;
        }
        // Once the holder is no longer bound this position is NO_POSITION (-1), and the range
        // check rejects it.
        int pos = currentHolder.getBindingAdapterPosition();
        if (pos >= 0 && pos < items.size()) {
            play(currentHolder, items.get(pos));
        }
    }

    /**
     * Stops the video for good and frees its player; the page calls it when it is destroyed.
     */
    public void releasePlayer() {
        if (currentHolder != null) {
            currentHolder.video.stopPlayback();
            // With the holder cleared, pause, resume and replay do nothing until a page is
            // selected again.
            currentHolder = null;
        }
    }

    /**
     * Marks the page whose video the live wallpaper now plays.
     */
    public void setCurrentWallpaperId(String id) {
        currentWallpaperId = id;
        // Rebinds every page, so the buttons of both the old and the new current page change
        // alpha.
        notifyDataSetChanged();
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        final VideoView video;
        final ImageView cover;
        final TextView name;
        final View setButton;

        PageHolder(View itemView) {
            super(itemView);
            video = itemView.findViewById(R.id.item_call_pre_video);
            cover = itemView.findViewById(R.id.item_call_pre_cover);
            name = itemView.findViewById(R.id.item_call_pre_name);
            setButton = itemView.findViewById(R.id.item_call_pre_set);
        }
    }
}
