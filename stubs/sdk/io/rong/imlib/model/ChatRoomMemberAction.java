/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. One member joining or leaving a chat room, as handed to the member listener.
 */
package io.rong.imlib.model;

public class ChatRoomMemberAction {
    private final String userId;
    private final boolean joined;

    public ChatRoomMemberAction(String userId, boolean joined) {
        this.userId = userId;
        this.joined = joined;
    }
}
