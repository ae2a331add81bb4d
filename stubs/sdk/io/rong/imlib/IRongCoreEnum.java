/*
 * Stand-in for RongCloud IMLib (io.rong.imlib), written for this project: no registry serves the
 * SDK. The enums its callers name; the error codes are the ones this stand-in reports.
 */
package io.rong.imlib;

public interface IRongCoreEnum {

    enum CoreErrorCode {
        RC_NOT_CONNECTED(30001, "not connected"),
        RC_CHATROOM_NOT_EXIST(30002, "chat room does not exist");

        private final int value;
        private final String msg;

        CoreErrorCode(int value, String msg) {
            this.value = value;
            this.msg = msg;
        }

        public int getValue() {
            return value;
        }

        public String getMsg() {
            return msg;
        }
    }

    enum TimestampOrder {
        RC_TIMESTAMP_DESC,
        RC_TIMESTAMP_ASC
    }
}
