package com.solvotor.login.ui;

import org.jetbrains.annotations.NotNull;

/**
 * Callbacks for login choices: cancel, phone continue, and WeChat auth with its code.
 */
public interface LoginActionListener {
    void onCancel();

    void onPhoneContinue();

    void onWechatAuth(@NotNull String code);
}
