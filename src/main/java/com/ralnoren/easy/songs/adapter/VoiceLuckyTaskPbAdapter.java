/*
 * Draws one task's levels as a horizontal progress bar, one step per `TaskDivide`. Each step shows
 * its number, a state badge driven by the target (0 not reached, 1 reached, 2 claimed) and
 * connector lines to its neighbours. Filled or empty styling comes from comparing each step's
 * progress with the `currentProgress` passed in. All connectors share one width, computed from the
 * screen width on the first bind and then cached.
 */
package com.ralnoren.easy.songs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.common.utils.DensityUtils;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.model.TaskContainer;

import java.util.List;

public class VoiceLuckyTaskPbAdapter extends BaseMultiItemQuickAdapter {

    private Context context;
    /**
     * Connector width in pixels. Zero means it has not been computed yet.
     */
    private float lineWidth;
    /**
     * The progress reached, already capped at the step count by the outer adapter.
     */
    private int currentProgress;
    private VoiceLuckyTaskAdapter.OnRewardListener listener;

    public VoiceLuckyTaskPbAdapter(Context context, List<MultiTypeItem> data, int currentProgress) {
        super(data);
        this.context = context;
        // Only item type 1 is registered, and it maps to the step layout.
        addItemType(1, R.layout.voice_item_layout_task_item_pb);
        this.currentProgress = currentProgress;
        LogUtils2.d("convert VoiceLuckyTaskPbAdapter = " + data.size());
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindProgressItem(holder, (MultiTypeItem) item);
    }

    protected void bindProgressItem(BaseViewHolder helper, MultiTypeItem multiTypeItem) {
        TaskContainer.TaskItem.TaskDivide divide = (TaskContainer.TaskItem.TaskDivide) multiTypeItem;

        RelativeLayout acquireRootView = helper.getView(R.id.voice_item_task_item_pv_acquire_root);
        TextView acquireTv = helper.getView(R.id.voice_item_task_item_pv_acquire_tv);

        TextView indexTv = helper.getView(R.id.voice_item_task_item_pb_index_tv);
        TextView lineTv = helper.getView(R.id.voice_item_task_item_pb_line_tv);
        TextView lineLeftTv = helper.getView(R.id.voice_item_task_item_pb_line_left_tv);


        indexTv.setText(divide.getProgress() + "次");
        int adapterPosition = helper.getAdapterPosition();


        int status = divide.getTarget();
        // The alpha is reset because holders are reused and status 0 lowers it to 0.5.
        acquireTv.setAlpha(1.0f);

        if (status == 0) {
            acquireTv.setText("待领取");
            acquireTv.setTextColor(Color.parseColor("#FFFFFF"));
            acquireTv.setAlpha(0.5f);
            acquireRootView.setBackgroundResource(R.drawable.voice_shape_list_pb_not_complete_btn);
        } else if (status == 1) {
            acquireTv.setText("已达成");
            acquireTv.setTextColor(Color.parseColor("#850E05"));
            acquireRootView.setBackgroundResource(R.drawable.voice_shape_list_pb_acquire_btn);
        } else if (status == 2) {
            acquireTv.setText("已领取");
            acquireTv.setTextColor(Color.parseColor("#850E05"));
            acquireRootView.setBackgroundResource(R.drawable.voice_shape_task_btndivide_acquire);
        }

        // Whether the badge shows depends on `isClaimed`, not on the target.
        if (divide.isClaimed()) {
            acquireRootView.setVisibility(View.VISIBLE);
        } else {
            acquireRootView.setVisibility(View.GONE);
        }

        // The last step drops its right connector (GONE). The first step's left connector is
        // INVISIBLE, so it still takes up space.
        if (adapterPosition == getData().size() - 1) {
            lineTv.setVisibility(View.GONE);
        } else {
            lineTv.setVisibility(View.VISIBLE);

        }
        if (adapterPosition == 0) {
            lineLeftTv.setVisibility(View.INVISIBLE);
        } else {
            lineLeftTv.setVisibility(View.VISIBLE);
        }
        updateLine(helper, divide);
    }

    private void updateLine(BaseViewHolder helper, TaskContainer.TaskItem.TaskDivide divide) {
        // 屏幕宽度减去固定占用的宽度后，按连线段数均分
        int size = getData().size();
        // Computed once per adapter: the screen width minus the fixed dp widths, shared across
        // size minus 1 gaps. For size 3 this is 28+24+26+38=116dp; on a 1080-pixel screen where
        // that is 348px, the width is (1080−348)/2=366px. The caller only builds this adapter for
        // a count of 2 or more.
        if (lineWidth == 0) {
            float screenWidth = DensityUtils.getScreenWidth(context);
            lineWidth = (screenWidth - DensityUtils.dp2px(context, 28 + size * 8 + (size - 1) * 13 + 38)) / (getData().size() - 1);
        }

        TextView lineTv = helper.getView(R.id.voice_item_task_item_pb_line_tv);
        TextView ovalTv = helper.getView(R.id.voice_item_task_item_pb_oval_tv);
        TextView lineLeftTv = helper.getView(R.id.voice_item_task_item_pb_line_left_tv);

        ViewGroup.LayoutParams params = lineTv.getLayoutParams();


        int progress = divide.getProgress();
        // With currentProgress 2 of 3 steps, step 1 is fully filled, step 2 fills its circle and
        // left line, and step 3 is empty. A currentProgress of 0 leaves every step empty.
        if (progress < currentProgress) {
            lineTv.setBackgroundResource(R.drawable.voice_shape_list_pb_line_btn);
            ovalTv.setBackgroundResource(R.drawable.voice_shape_list_pb_item_oval);
            lineLeftTv.setBackgroundResource(R.drawable.voice_shape_list_pb_line_btn);
        } else if (progress == currentProgress) {
            lineTv.setBackgroundResource(R.drawable.voice_shape_list_pb_line_btn_not);
            ovalTv.setBackgroundResource(R.drawable.voice_shape_list_pb_item_oval);
            lineLeftTv.setBackgroundResource(R.drawable.voice_shape_list_pb_line_btn);
        } else {
            lineTv.setBackgroundResource(R.drawable.voice_shape_list_pb_line_btn_not);
            ovalTv.setBackgroundResource(R.drawable.voice_shape_list_pb_item_oval_not);
            lineLeftTv.setBackgroundResource(R.drawable.voice_shape_list_pb_line_btn_not);
        }


        params.width = (int) lineWidth;
        lineTv.setLayoutParams(params);
    }

    /**
     * Stores the listener that the outer adapter passes in to receive the inner callbacks.
     */
    public void setListener(VoiceLuckyTaskAdapter.OnRewardListener listener) {
        this.listener = listener;
    }

}
