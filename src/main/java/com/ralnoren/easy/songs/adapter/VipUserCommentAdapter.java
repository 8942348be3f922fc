/*
 * Binds VIP user testimonial rows of item type 1. Each row shows a head icon, the comment text, an
 * optional name and age, and a gender badge chosen by the sex field.
 */
package com.ralnoren.easy.songs.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.easy.songs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.common.utils.ImageLoader;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.model.VipPriceResponse;

import java.util.List;

public class VipUserCommentAdapter extends BaseMultiItemQuickAdapter {


    public VipUserCommentAdapter(List data) {
        super(data);
        addItemType(1, R.layout.voice_item_layout_vip_user_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        this.bindUserComment(helper, (MultiTypeItem) item);
    }

    protected void bindUserComment(BaseViewHolder helper, MultiTypeItem typedItem){
        int type = typedItem.getItemType();
        if (1 == type){
            // Any item of type 1 has to be a VipCommentItem, or this cast fails.
            VipPriceResponse.VipCommentResponse.VipCommentItem item = (VipPriceResponse.VipCommentResponse.VipCommentItem) typedItem;
            ImageView userIv = helper.getView(R.id.voice_item_layout_vip_user_comment_iv_head);
            TextView tipsTv = helper.getView(R.id.voice_item_layout_vip_user_comment_tv_tips);
            TextView userNameTv = helper.getView(R.id.voice_item_layout_vip_user_comment_user_name);
            TextView userAgeTv = helper.getView(R.id.voice_item_layout_vip_user_comment_user_age);
            RelativeLayout girlRl = helper.getView(R.id.voice_item_layout_vip_user_comment_girl_rl);
            RelativeLayout boyRl = helper.getView(R.id.voice_item_layout_vip_user_comment_boy_rl);
            int sex = item.getSex();
            // Sex 1 shows the girl badge and 0 shows the boy badge. Any other value hides both.
            girlRl.setVisibility(sex == 1 ? View.VISIBLE : View.GONE);
            boyRl.setVisibility(sex == 0 ? View.VISIBLE : View.GONE);
            String userName = item.getUserName();
            // An empty name hides its view, so text from a recycled row does not stay visible.
            if (!TextUtils.isEmpty(userName)){
                userNameTv.setVisibility(View.VISIBLE);
                userNameTv.setText(userName);
            }else{
                userNameTv.setVisibility(View.GONE);
            }

            String userAge = item.getUserAge();
            // The age is shown with 岁 appended, so 25 becomes 25岁. An empty age hides the view.
            if (!TextUtils.isEmpty(userAge)){
                userAgeTv.setVisibility(View.VISIBLE);
                userAgeTv.setText(userAge + "岁");
            }else{
                userAgeTv.setVisibility(View.GONE);
            }

            // mContext is inherited from the base adapter and is used to load the head icon into
            // userIv.
            ImageLoader.load(mContext,item.getHeadIcon(),userIv);
            // The comment is set on every bind, so a null comment clears the tip text.
            tipsTv.setText(item.getComment());
        }
    }
}
