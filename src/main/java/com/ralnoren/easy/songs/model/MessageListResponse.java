/*
 * Gson model of a message-list response that holds a msg_id and a "data" array of messages, each
 * with its text and send time. The response is marked Serializable, and so are its items through
 * MultiTypeItem. Every item reports type 1.
 */
package com.ralnoren.easy.songs.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessageListResponse implements Serializable {

    @SerializedName(value = "msg_id")
    private long msgId;
    @SerializedName(value = "data")
    private List<MessageItem> messages;

    public long getMsgId() {
        return msgId;
    }

    public List<MessageItem> getMessages() {
        return messages;
    }

    public static class MessageItem implements MultiTypeItem {
        @SerializedName(value = "msg")
        private String message;
        @SerializedName(value = "send_time")
        private long sendTime;

        public long getSendTime() {
            return sendTime;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public int getItemType() {
            return 1;
        }
    }
}
