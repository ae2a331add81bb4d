/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. The member-change event in its model form (the stand-in reports the list form).
 */
package io.rong.imlib.model;

public class ChatRoomMemberActionModel {
    private final String roomId;

    public ChatRoomMemberActionModel(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
