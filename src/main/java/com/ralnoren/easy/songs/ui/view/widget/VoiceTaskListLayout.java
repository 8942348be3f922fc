/*
 * FrameLayout that wraps one RecyclerView built in code and wired to VoiceLuckyTaskAdapter. The
 * adapter's finished-reward event is passed on to a RewardListener set by the page. The layout
 * starts GONE, and only show makes it visible.
 */
package com.ralnoren.easy.songs.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoren.easy.songs.adapter.VoiceLuckyTaskAdapter;
import com.ralnoren.easy.songs.model.TaskContainer;

/**
 * Task list on the lucky-draw page: a vertical list run by VoiceLuckyTaskAdapter. It stays hidden
 * until the draw activity is open (show), and reports each claimed task, which adds a draw chance,
 * so the page can redraw the chance count on its draw button.
 */
public class VoiceTaskListLayout extends FrameLayout {

    /**
     * Called after a task reward has been claimed.
     */
    public interface RewardListener {
        void onReward();
    }

    private final VoiceLuckyTaskAdapter adapter;
    private RewardListener rewardListener;

    public VoiceTaskListLayout(@NonNull Context context) {
        this(context, null);
    }

    public VoiceTaskListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is hidden from construction, before the list is even added, until show is
        // called.
        setVisibility(GONE);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        list.setNestedScrollingEnabled(false);
        adapter = new VoiceLuckyTaskAdapter(context);
        adapter.setListener(new VoiceLuckyTaskAdapter.OnRewardListener() {
            // Only this event is forwarded; onTaskReward below does nothing here.
            @Override
            public void onRewardFinished() {
                // Rewards that finish before setRewardListener is called are not reported later.
                if (rewardListener != null) {
                    rewardListener.onReward();
                }
            }

            @Override
            public void onTaskReward(TaskContainer.TaskItem entity) {
            }
        });
        list.setAdapter(adapter);
        // The list takes the full width and is as tall as its rows, because its height is
        // wrap_content.
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the list (called once the draw activity is known to be open).
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void setRewardListener(RewardListener listener) {
        this.rewardListener = listener;
    }
}
