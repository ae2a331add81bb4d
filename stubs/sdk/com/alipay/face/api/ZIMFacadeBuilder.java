/*
 * Stand-in for the Alipay/Aliyun face verification SDK ZIM (com.alipay.face.api), written for this
 * project. Hands out the stand-in facade.
 */
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {

    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
