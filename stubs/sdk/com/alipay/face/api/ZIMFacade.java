/*
 * Stand-in for the Alipay/Aliyun face verification SDK ZIM (com.alipay.face.api), written for this
 * project: no registry serves the SDK, and an identity service is not rebuilt. The meta infos
 * describe this device; verify answers "not available" (CODE_NOT_AVAILABLE, never 1000 = passed).
 */
package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class ZIMFacade {
    public static final int CODE_NOT_AVAILABLE = 1001;

    ZIMFacade() {
    }

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        try {
            return new JSONObject()
                    .put("appName", context.getPackageName())
                    .put("deviceType", "android")
                    .put("deviceModel", Build.MODEL)
                    .put("osVersion", Build.VERSION.RELEASE)
                    .put("faceVerify", "unavailable")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void verify(String certifyId, boolean useMsgBox, HashMap<String, String> extParams, ZIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.response(new ZIMResponse(CODE_NOT_AVAILABLE, "face verification is not available")));
    }
}
