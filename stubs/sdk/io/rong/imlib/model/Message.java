/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. A chat-room message. The app also reads it as JSON (Gson), so the field names matter.
 */
package io.rong.imlib.model;

import io.rong.message.TextMessage;

public class Message {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final int messageId;
    private final String senderUserId;
    private final long sentTime;
    private final String objectName;
    private final TextMessage content;

    public Message(String targetId, int messageId, String senderUserId, long sentTime, TextMessage content) {
        this.conversationType = Conversation.ConversationType.CHATROOM;
        this.targetId = targetId;
        this.messageId = messageId;
        this.senderUserId = senderUserId;
        this.sentTime = sentTime;
        this.objectName = "RC:TxtMsg";
        this.content = content;
    }

    /** A message as RongCloudServer keeps it: {targetId, messageId, senderUserId, sentTime, text}. */
    public static Message fromCloud(Object[] fields) {
        return new Message((String) fields[0], (Integer) fields[1], (String) fields[2], (Long) fields[3], new TextMessage((String) fields[4]));
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }
}
