/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. What joining a chat room answers. The stand-in bans no one, so the ban flags are false.
 */
package io.rong.imlib.model;

public class JoinChatRoomResponse {
    private final long createTime;
    private final int memberCount;
    private final long joinTime;

    public JoinChatRoomResponse(long createTime, int memberCount, long joinTime) {
        this.createTime = createTime;
        this.memberCount = memberCount;
        this.joinTime = joinTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isAllChatRoomBanned() {
        return false;
    }

    public boolean isCurrentUserBanned() {
        return false;
    }

    public boolean isCurrentChatRoomBanned() {
        return false;
    }

    public boolean isCurrentChatRoomInWhitelist() {
        return false;
    }

    public long getJoinTime() {
        return joinTime;
    }
}
