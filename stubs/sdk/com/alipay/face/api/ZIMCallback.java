/*
 * Stand-in for the Alipay/Aliyun face verification SDK ZIM (com.alipay.face.api), written for this
 * project. The verification result callback.
 */
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
