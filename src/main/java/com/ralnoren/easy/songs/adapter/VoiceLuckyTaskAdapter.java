/*
 * Renders the task list and drives the claim flow for each task. Each row of item type 1 shows its
 * title, the number of draw chances it gives and a state button. Tapping the button either routes
 * to the task's target, claims the reward or shows a toast, depending on `currentProgress`. A
 * claim updates the `TaskItem` and its levels, writes counters and flags to
 * `ConfigUtils.TokenStore`, adds a chance, shows a success dialog and notifies the listener. Fully
 * claimed tasks are removed from the list. Tasks with two or more levels get a nested horizontal
 * `VoiceLuckyTaskPbAdapter` that draws their levels as a progress bar.
 */
package com.ralnoren.easy.songs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.easy.songs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.common.utils.ActivityJumper;
import com.syretec.common.utils.LogUtils2;
import com.syretec.common.utils.StatisticsUtils;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.manager.CallbackRegistry;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.model.TaskContainer;
import com.ralnoren.easy.songs.ui.view.activity.UserFeedBackActivity;
import com.ralnoren.easy.songs.ui.view.widget.TaskAcquireSuccessDialog;
import com.easy.songs.utils.ConfigUtils;
import com.easy.songs.utils.LuckyCatChanceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoiceLuckyTaskAdapter extends BaseMultiItemQuickAdapter {
    private Context context;
    private OnRewardListener listener;

    public VoiceLuckyTaskAdapter(Context context) {
        // Passing null as the initial data means the list starts empty until data is supplied.
        super(null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindTaskItem(holder, (MultiTypeItem) item);
    }

    /**
     * Only rows whose item type is 1 are bound, and they are cast to `TaskItem`. Rows of any other
     * type get no bindings here.
     */
    protected void bindTaskItem(BaseViewHolder holder, MultiTypeItem multiTypeItem) {
        if (1 == multiTypeItem.getItemType()) {
            TaskContainer.TaskItem taskEntity = (TaskContainer.TaskItem) multiTypeItem;
            holder.setText(R.id.voice_item_task_list_title_tv, taskEntity.getTitle());
            TextView acquireTv = holder.getView(R.id.voice_item_task_list_acquire_btn);
            TextView taskListTitleTv = holder.getView(R.id.voice_item_task_list_title_tv);
            TextView taskListCountTv = holder.getView(R.id.voice_item_task_list_count_tv);
            List<TaskContainer.TaskItem.TaskDivide> divides = taskEntity.getDivides();
            // A null level list counts as one chance. Otherwise there is one chance per level, so
            // three divides show "+3".
            if (divides == null) {
                taskListCountTv.setText("（抽奖机会+1）");
            } else {
                taskListCountTv.setText(String.format("（抽奖机会+%d）", divides.size()));
            }
            int currentProgress = taskEntity.getCurrentProgress();

            RelativeLayout acquireRootView = holder.getView(R.id.tinysdk_dailytask_action_rl);
            // The listener is set again on every bind, so it always captures the holder and task
            // of the row now being bound.
            acquireRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(holder, taskEntity);
                }
            });

            // Progress 0 means not done, 1 means reached but not claimed, and 2 means claimed. Any
            // other value leaves the button as it was last bound.
            if (currentProgress == 0) {
                //未完成
                acquireTv.setText("去完成");
                acquireTv.setTextColor(Color.parseColor("#FFFFFF"));
                taskListTitleTv.setTextColor(Color.parseColor("#FFC8C1"));
                acquireRootView.setBackgroundResource(R.drawable.voice_shape_task_btn_not_complete);
            } else if (currentProgress == 1) {
                // 已完成未领奖
                acquireTv.setText("可领取");
                acquireTv.setTextColor(Color.parseColor("#FFFFFF"));
                taskListTitleTv.setTextColor(Color.parseColor("#FFC8C1"));
                acquireRootView.setBackgroundResource(R.drawable.voice_shape_task_btn_not_acquire);
            } else if (currentProgress == 2) {
                acquireTv.setText("已领取");
                acquireTv.setTextColor(Color.parseColor("#FFFFFF"));
                acquireRootView.setBackgroundResource(R.drawable.voice_shape_task_btn_already_complete);
            }

            // Task 1001 is always drawn as claimable, overriding the state above. A tap on it
            // still follows its real `currentProgress` in `onItemClick`.
            if(taskEntity.getTaskId() == 1001){
                acquireTv.setText("可领取");
                acquireTv.setTextColor(Color.parseColor("#FFFFFF"));
                taskListTitleTv.setTextColor(Color.parseColor("#FFC8C1"));
                acquireRootView.setBackgroundResource(R.drawable.voice_shape_task_btn_not_acquire);
            }

            View multiProgressListView = holder.getView(R.id.voice_item_lucky_task_list_view);
            View line = holder.getView(R.id.voice_item_lucky_task_list_line);

            // Both views are hidden first because holders are reused. Only tasks with a count of 2
            // or more show the nested list, which also keeps the inner adapter's division by count
            // minus 1 away from zero.
            multiProgressListView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            if (taskEntity.getCount() >= 2) {
                showMultiProgressList(holder, multiTypeItem);
                multiProgressListView.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Linear search that returns the first level whose progress equals the given value, or null if
     * none matches.
     */
    private static TaskContainer.TaskItem.TaskDivide findDivideByProgress(List<TaskContainer.TaskItem.TaskDivide> divides, int progress) {
        for (TaskContainer.TaskItem.TaskDivide divide : divides) {
            if (divide.getProgress() == progress) {
                return divide;
            }
        }
        return null;
    }

    private void showMultiProgressList(BaseViewHolder baseViewHolder, MultiTypeItem multiTypeItem) {
        TaskContainer.TaskItem taskEntity = (TaskContainer.TaskItem) multiTypeItem;
        LogUtils2.d("showMultiProgressList taskEntity = " + taskEntity.getTitle());
        int count = taskEntity.getCount();
        List<TaskContainer.TaskItem.TaskDivide> divides = taskEntity.getDivides();
        List<MultiTypeItem> mLevelProgressList = new ArrayList<>();
        // Builds one entry per level, from 1 to count, in order. Levels that are missing become
        // placeholders with target 0 (not reached), so the bar always has exactly count steps.
        for (int i = 1; i <= count; i++) {
            TaskContainer.TaskItem.TaskDivide divide = findDivideByProgress(divides, i);
            if (divide == null) {
                divide = new TaskContainer.TaskItem.TaskDivide();
                divide.setProgress(i);
                divide.setTarget(0);
            }
            // The bonus of every entry, including existing levels, is overwritten with the task
            // id.
            divide.setBonus(taskEntity.getTaskId());
            mLevelProgressList.add(divide);
        }

        // The bar's progress is capped at count. A maxProgress of 5 with a count of 3 gives 3, and
        // a maxProgress of 2 gives 2.
        int currentProgress = 0;
        if (taskEntity.getMaxProgress() > taskEntity.getCount()) {
            currentProgress = taskEntity.getCount();
        } else {
            currentProgress = taskEntity.getMaxProgress();
        }
        VoiceLuckyTaskPbAdapter luckyTaskPbAdapter = new VoiceLuckyTaskPbAdapter(context, mLevelProgressList, currentProgress);
        // Inner callbacks are forwarded to this adapter's listener. The field is read at callback
        // time, so a listener set after binding still receives them, and they are dropped while it
        // is null.
        luckyTaskPbAdapter.setListener(new OnRewardListener() {
                                           @Override
                                           public void onRewardFinished() {
                                               if (listener != null) {
                                                   listener.onRewardFinished();
                                               }
                                           }

                                           @Override
                                           public void onTaskReward(TaskContainer.TaskItem entity) {
                                               if (listener != null) {
                                                   listener.onTaskReward(entity);
                                               }
                                           }
                                       }
        );
        RecyclerView rv = baseViewHolder.getView(R.id.voice_item_lucky_task_inner_list);
        // A horizontal manager that refuses vertical scrolling, so the level strip only moves
        // sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setNestedScrollingEnabled(false);
        rv.setHasFixedSize(true);
        rv.setFocusable(false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(luckyTaskPbAdapter);
        rv.setItemViewCacheSize(-1);
    }

    /**
     * Reached from `onItemClick` only when `currentProgress` is 1.
     */
    private void onRewardClicked(BaseViewHolder holder, TaskContainer.TaskItem taskEntity) {
        // Task 1001 is reset to progress 0 and rebound rather than removed. Its next tap therefore
        // goes through `routeByTaskId` to `onTaskReward`.
        if (taskEntity.getTaskId()==1001) {
            taskEntity.setCurrentProgress(0);
            notifyItemChanged(holder.getAdapterPosition());
        } else {
            // A task with a single level is finished in one claim: its count is raised, its
            // progress is set to 2, its delayed flag is set to 1, and its row is hidden and
            // removed.
            if (taskEntity.getCount() <= 1) {
                ConfigUtils.TokenStore.increaseCutCount(taskEntity.getTaskId());
                taskEntity.setCurrentProgress(2);
                ConfigUtils.TokenStore.setDelayedFlag(taskEntity.getTaskId(), 1);
                View listView = holder.getView(R.id.voice_item_lucky_task_list_root);
                listView.setVisibility(View.GONE);
                remove(holder.getAdapterPosition());
            } else {
                acquireDivideReward(holder, taskEntity);
            }
        }
        // This runs after every branch: a chance is added, the dialog is shown and
        // `onRewardFinished` fires, which may happen after the row has already been removed.
        LuckyCatChanceManager.addChance("reward taskId : " + taskEntity.getTaskId());
        showRewardDialog();
        if (listener != null) {
            listener.onRewardFinished();
        }
    }

    /**
     * Claims the first level whose target is 1, marks it as 2 and stores that level's progress as
     * the delayed flag, then works out the task's state again. At least one reached level must
     * exist, or a RuntimeException is thrown.
     */
    private void acquireDivideReward(BaseViewHolder holder, TaskContainer.TaskItem taskEntity) {
        List<TaskContainer.TaskItem.TaskDivide> divides = taskEntity.getDivides();
        TaskContainer.TaskItem.TaskDivide currentDivide = null;
        for (TaskContainer.TaskItem.TaskDivide divide : divides) {
            int status = divide.getTarget();
            if (status == 1) {
                currentDivide = divide;
                break;
            }
        }

        if (currentDivide == null) {
            throw new RuntimeException("领取异常,未找到当前分级 = " + taskEntity.getTitle());
        }

        currentDivide.setTarget(2);
        ConfigUtils.TokenStore.setDelayedFlag(taskEntity.getTaskId(), currentDivide.getProgress());
        // The progress starts at 0 and becomes 1 if any level is still at 1. Any level at 0 or 1
        // means the task is not complete. For example, [2,1,0] becomes [2,2,0], giving progress 0
        // and not complete; [2,1,1] gives progress 1; [2,1] becomes [2,2], which is complete.
        taskEntity.setCurrentProgress(0);
        boolean isAllComplete = true;
        for (TaskContainer.TaskItem.TaskDivide divide : divides) {
            int status = divide.getTarget();

            if (status == 1) {
                taskEntity.setCurrentProgress(1);
                isAllComplete = false;
            }

            if (status == 0) {
                isAllComplete = false;
            }


            LogUtils2.d("acquireDivideReward", "title = " + taskEntity.getTitle() + ",progress = " + divide.getProgress() + ",status = " + divide.getTarget());
        }

        LogUtils2.d("acquireDivideReward", "title = " + taskEntity.getTitle() + ",isAllComplete = " + isAllComplete);

        // Once every level is claimed, the task is marked 2, its count is incremented and its row
        // is removed.
        if (isAllComplete) {
            taskEntity.setCurrentProgress(2);
            ConfigUtils.TokenStore.increaseCutCount(taskEntity.getTaskId());
            View listView = holder.getView(R.id.voice_item_lucky_task_list_root);
            listView.setVisibility(View.GONE);
            remove(holder.getAdapterPosition());
        }

        notifyItemChanged(holder.getAdapterPosition());
    }

    /**
     * Receives the claim callbacks of this list and of each task's level list.
     */
    public void setListener(OnRewardListener listener) {
        this.listener = listener;
    }

    public void showRewardDialog() {
        // The dialog is created from the adapter's context.
        TaskAcquireSuccessDialog.create(context);

    }

    /**
     * 点击任务
     *
     * @param holder     holder
     * @param taskEntity 任务体
     */
    private void onItemClick(BaseViewHolder holder, TaskContainer.TaskItem taskEntity) {
        //未完成
        int currentProgress = taskEntity.getCurrentProgress();
        // After routing, the event records statusAndId such as "1004_0" and the stored completion
        // count.
        if (currentProgress == 0) {
            routeByTaskId(holder, taskEntity);
            int completeCount = ConfigUtils.TokenStore.getCutCount(taskEntity.getTaskId());
            HashMap<String, Object> clickNotCompleteItem = new HashMap<>();
            clickNotCompleteItem.put("statusAndId", taskEntity.getTaskId() + "_" + currentProgress);
            clickNotCompleteItem.put("complete_count", completeCount);
            StatisticsUtils.onEvent("task_list_pages", "clickNotCompleteItem", clickNotCompleteItem);
        } else if (currentProgress == 1) {
            //待领取
            onRewardClicked(holder, taskEntity);
            // The count is read after the claim, so it includes any increment made when this claim
            // finished the task. The popup flag is set only on this claim path.
            int completeCount = ConfigUtils.TokenStore.getCutCount(taskEntity.getTaskId());
            HashMap<String, Object> clickNotCompleteItem = new HashMap<>();
            clickNotCompleteItem.put("statusAndId", taskEntity.getTaskId() + "_" + currentProgress);
            clickNotCompleteItem.put("complete_count", completeCount);
            StatisticsUtils.onEvent("task_list_pages", "clickAcquireItem", clickNotCompleteItem);
            ConfigUtils.TokenStore.setPopupFlag(taskEntity.getTaskId());
        } else if (currentProgress == 2) {
            //已领取
            ToastUtils.showToast("任务已经完成了哦~");
        }
    }

    /**
     * 根据id跳转
     *
     * @param holder     holder
     * @param taskEntity taskEntity
     */
    private void routeByTaskId(BaseViewHolder holder, TaskContainer.TaskItem taskEntity) {
        // Ids 1004, 1003, 1011, 1012 and 1001 have a target; any other id only shows a toast. Ids
        // 1011 and 1012 send the same key.
        int id = taskEntity.getTaskId();
        if (id == 1004) {
            //意见反馈
            ActivityJumper.jump(context, UserFeedBackActivity.class);
            return;
        }
        if (id == 1003) {
            CallbackRegistry.getInstance().invokeAllNoResult("voice_l_s_t_p_g_e_c_k_f_l_a_t_w_n_w");
            return;
        }
        if (id == 1012) {
            CallbackRegistry.getInstance().invokeAllNoResult("voice_l_s_t_p_g_e_r_d_m_o_n_p_g_e");
            return;
        }
        if (id == 1011) {
            CallbackRegistry.getInstance().invokeAllNoResult("voice_l_s_t_p_g_e_r_d_m_o_n_p_g_e");
            return;
        }
        if (id == 1001) {
            // Task 1001 is handed to the listener, and nothing happens while no listener is set.
            if (listener != null) {
                listener.onTaskReward(taskEntity);
            }
            return;
        }

        ToastUtils.showToast("你还没有完成哦，快去完成吧");
    }

    /**
     * `onRewardFinished` fires after each claim in this list. `onTaskReward` fires when task 1001
     * is tapped in its not-done state. Inner level lists forward both callbacks here.
     */
    public interface OnRewardListener {
        void onRewardFinished();
        void onTaskReward(TaskContainer.TaskItem entity);
    }
}
