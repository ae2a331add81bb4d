/*
 * Stand-in for the Alipay/Aliyun face verification SDK ZIM (com.alipay.face.api), written for this
 * project. A verification result: code 1000 means passed.
 */
package com.alipay.face.api;

public class ZIMResponse {
    public final int code;
    public final String reason;

    public ZIMResponse(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }
}
