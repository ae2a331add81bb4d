/*
 * Stand-in for the ShanYan one-click login SDK (com.chuanglan.shanyan_sdk), written for this
 * project: no registry serves the SDK, and a carrier sign-in service is not rebuilt. Every request
 * answers "not available" (code 1000), so pre-login fails and login goes on with the SMS code.
 */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    public static final int CODE_NOT_AVAILABLE = 1000;
    private static final String NOT_AVAILABLE = "{\"message\":\"one-click login is not available\"}";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void setTimeOutForPreLogin(int timeoutMs) {
    }

    public void init(Context context, String appId, ResultListener listener) {
        answerNotAvailable(listener);
    }

    public void getPhoneInfo(ResultListener listener) {
        answerNotAvailable(listener);
    }

    /** The auth page can't open: authListener hears why, loginListener is never called. */
    public void openLoginAuth(boolean inDp, ResultListener authListener, ResultListener loginListener) {
        answerNotAvailable(authListener);
    }

    public void finishAuthActivity() {
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    public void setCheckBoxValue(boolean checked) {
    }

    public void setLoadingVisibility(boolean visible) {
    }

    private void answerNotAvailable(ResultListener listener) {
        main.post(() -> listener.onResult(CODE_NOT_AVAILABLE, NOT_AVAILABLE));
    }

    public interface ResultListener {
        void onResult(int code, String result);
    }
}
