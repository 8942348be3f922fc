/*
 * Binds author message rows in a multi-type list that registers only type 1. Each row shows the
 * message text when it is not empty. Its send time reads as a 今天 上午/下午 clock for today and as a
 * full yyyy-MM-dd HH:mm:ss date-time otherwise.
 */
package com.ralnoren.easy.songs.adapter;

import android.text.TextUtils;

import com.android.easy.songs.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syretec.common.utils.TimeFormatUtils;
import com.ralnoren.easy.songs.model.MessageListResponse;
import com.ralnoren.easy.songs.model.MultiTypeItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AuthorMsgAdapter extends BaseMultiItemQuickAdapter {

    public AuthorMsgAdapter(List data) {
        super(data);
        addItemType(1, R.layout.voice_item_layout_author_msg);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        this.bindAuthorMsg(helper, (MultiTypeItem) item);
    }

    protected void bindAuthorMsg(BaseViewHolder helper, MultiTypeItem item){
        int type = item.getItemType();
        if (1 == type){
            MessageListResponse.MessageItem messageItem = (MessageListResponse.MessageItem) item;
            if (!TextUtils.isEmpty(messageItem.getMessage())){
                helper.setText(R.id.voice_item_layout_author_msg_content_tv,messageItem.getMessage());
            }

            // sendTime is in seconds and is scaled to milliseconds for Date and Calendar, so 90
            // becomes 90000.
            long sendTime = messageItem.getSendTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String desc = dateFormat.format(new Date(sendTime * 1000));
            long time = sendTime * 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int isAmOrPm = calendar.get(Calendar.AM_PM);
            // isToday receives the formatted yyyy-MM-dd HH:mm:ss text, not the millisecond value.
            if (TimeFormatUtils.isToday(desc)){
                // The clock uses 24-hour HH, and the AM_PM flag picks only the prefix, so a
                // message at 14:05 today shows as 今天 下午14:05.
                SimpleDateFormat clockFormat = new SimpleDateFormat("HH:mm");
                String clock = clockFormat.format(new Date(time));
                if (isAmOrPm == Calendar.AM) {
                    desc = "今天 上午" + clock;
                    helper.setText(R.id.voice_item_layout_author_msg_time_tv,desc);
                }else{
                    desc = "今天 下午" + clock;
                    helper.setText(R.id.voice_item_layout_author_msg_time_tv,desc);
                }
            }else{
                helper.setText(R.id.voice_item_layout_author_msg_time_tv,desc);
            }
        }
    }

}
