/*
 * Fetches the author's message list as JSON over HTTP, sorts it by send time and passes it, with
 * the response's message id, to the list listener. A progress dialog is shown before the request
 * and dismissed in onFinish. Errors have an empty handler. onMessageLoaded sends an already
 * fetched response through the same path.
 */
package com.ralnoren.easy.songs.ui.callshow;

import com.syretec.common.net.HttpManager;
import com.syretec.common.net.callback.ResponseCallback;
import com.syretec.common.net.http.error.ErrorInfo;
import com.syretec.common.utils.ToastUtils;
import com.ralnoren.easy.songs.model.MessageListResponse;
import com.ralnoren.easy.songs.model.MultiTypeItem;
import com.ralnoren.easy.songs.ui.base.BasePresenter;
import com.ralnoren.easy.songs.ui.callback.SongCallbacks.ListUpdateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuthorMessagePresenter extends BasePresenter<ListUpdateListener> {
    public AuthorMessagePresenter(ListUpdateListener view) {
        super(view);
    }

    public void loadAuthorMessage() {
        showProgress();
        HttpManager.getInstance().requestGetWithParamsFlag("https://songs-assets.example//json/request/bsq_author_msg.json", null, new ResponseCallback<MessageListResponse>() {
            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }

            @Override
            public void onSuccess(MessageListResponse result) {
                showAuthorMessage(result);
            }

            @Override
            public void onError(ErrorInfo error) {

            }
        }, MessageListResponse.class, true);
    }

    private void showAuthorMessage(MessageListResponse result) {
        // Handle null result
        if (result == null) {
            ToastUtils.show("作者还没有给你发消息哦!");
            return;
        }

        // Handle empty messages list
        List<MessageListResponse.MessageItem> messageList = result.getMessages();
        // A null result, a null list and an empty list all show the same toast and leave the view
        // untouched.
        if (messageList == null || messageList.size() == 0) {
            ToastUtils.show("作者还没有给你发消息哦!");
            return;
        }

        // The sort is ascending and changes the response's own list: a message sent at 100 comes
        // before one at 200. Equal times compare as 0, and Collections.sort is stable, so they
        // keep their order.
        Collections.sort(messageList, (o1, o2) -> compareBySendTime(o1, o2));

        // Create new list for UI update
        ArrayList<MultiTypeItem> uiList = new ArrayList<>(messageList);

        // The list is delivered only if the view is still attached and its activity is not
        // finishing.
        if (isViewAttached()) {
            view.onRecordsLoaded(result.getMsgId(), uiList);
        }
    }

    /**
     * Returns 1, -1 or 0 by direct comparison, so large send times cannot overflow as they could
     * if they were subtracted.
     */
    private static int compareBySendTime(MessageListResponse.MessageItem o1, MessageListResponse.MessageItem o2) {
        if (o1.getSendTime() > o2.getSendTime()) {
            return 1;
        } else if (o1.getSendTime() < o2.getSendTime()) {
            return -1;
        } else {
            return 0;
        }
    }

    public void onMessageLoaded(MessageListResponse result) {
        showAuthorMessage(result);
    }
}
