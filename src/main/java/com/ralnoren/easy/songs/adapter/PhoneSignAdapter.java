/*
 * Renders sign-in days as square cells, seven per row. The constructor snapshots the user's
 * current sign-in day and the list size. Each bind draws the connector lines, then picks a signed,
 * past or future icon by comparing the day number with that snapshot, then resizes the cell. Call
 * refreshSignedDays after the user's sign-in data changes, and rebind, to update the icons.
 */
package com.ralnoren.easy.songs.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.common.app.AppManager;
import com.syretec.common.utils.DensityUtils;
import com.syretec.common.utils.LogUtils2;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.SignInListBean;

import java.util.List;

public class PhoneSignAdapter extends BaseMultiItemQuickAdapter {

    private int signedDays;

    /**
     * This is fixed at construction from data.size() and is not updated when the list later
     * changes, yet resizing divides by it.
     */
    private int totalCount;

    public PhoneSignAdapter(List data) {
        super(data);
        LogUtils2.debug("diff  sign  size = " + data.size());
        signedDays = UserDataManager.getInstance().getUser().getSignInfo().getCurrentSignDay();
        totalCount = data.size();
        addItemType(1, R.layout.voice_item_layout_phone_sign);
    }

    public void refreshSignedDays(){
        signedDays = UserDataManager.getInstance().getUser().getSignInfo().getCurrentSignDay();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        this.bindSignItem(helper, (SignInListBean.SignInDay) item);
    }

    protected void bindSignItem(BaseViewHolder helper, SignInListBean.SignInDay item){

        int state = item.getSignState();

        ImageView ivState = helper.getView(R.id.voice_item_phone_sign_iv_desc);
        TextView tvState = helper.getView(R.id.voice_item_phone_sign_not_sign_tv_desc);
        tvState.setVisibility(View.GONE);
        ivState.setVisibility(View.VISIBLE);

        int position = helper.getAdapterPosition();
        // The 1-based day number, e.g. position 2 is day 3.
        int dayNumber = position + 1;
        // Rows hold seven days. Positions 0 and 7 start a row and lose the left line, and
        // positions 6 and 13 end a row and lose the right line.
        if (position == 0 || position == 7){
            helper.getView(R.id.voice_item_phone_sign_line_left).setVisibility(View.INVISIBLE);
            helper.getView(R.id.voice_item_phone_sign_line_right).setVisibility(View.VISIBLE);
        }else if (position == 6 || position == 13){
            helper.getView(R.id.voice_item_phone_sign_line_left).setVisibility(View.VISIBLE);
            helper.getView(R.id.voice_item_phone_sign_line_right).setVisibility(View.INVISIBLE);
        }else{
            helper.getView(R.id.voice_item_phone_sign_line_left).setVisibility(View.VISIBLE);
            helper.getView(R.id.voice_item_phone_sign_line_right).setVisibility(View.VISIBLE);
        }
        if (state == 1){
            //已签到
            ivState.setImageResource(R.drawable.voice_phone_sign_already_sign_ok_icon);
        }else{
            //未签到
            if (dayNumber > signedDays){
                ivState.setImageResource(R.drawable.voice_phone_sign_not_sign_future);
            }else{
                ivState.setImageResource(R.drawable.voice_phone_sign_already_sign_part_icon);
            }
        }
        this.resizeSignItemView(helper,helper.getAdapterPosition());
    }

    private void resizeSignItemView(BaseViewHolder helper, int position){
        try {
            int spanCount = 7;
            float measureSize = 0;
            // Cell width is the screen width less 12dp, split over the list size when that is
            // seven or fewer and over 7 otherwise. For example, 1080 px less 36 px at density 3
            // gives 1044 / 7, which is 149 px.
            if (totalCount <= spanCount) {
                measureSize = (DensityUtils.getScreenWidth(AppManager.getInstance().getContext()) - DensityUtils.dp2px(AppManager.getInstance().getContext(), 12f));
                measureSize = measureSize / totalCount;
            } else {
                measureSize = (DensityUtils.getScreenWidth(AppManager.getInstance().getContext()) - DensityUtils.dp2px(AppManager.getInstance().getContext(), 12f));
                measureSize = measureSize / spanCount;
            }
            View rootView = helper.getView(R.id.voice_item_phone_sign_root_view);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // Both branches give a square cell of the computed size.
            if (position < totalCount) {
                layoutParams.width = (int) measureSize;
                layoutParams.height = layoutParams.width;
            } else {
                layoutParams.height = (int) measureSize;
                layoutParams.width = layoutParams.height;
            }
            rootView.setLayoutParams(layoutParams);
        }catch (Exception e){
            LogUtils2.debug("suitViewSize Exception  = " + e.getMessage());
        }
    }
}
