/*
 * Holds fixed payment settings as static string and flag constants, plus a single shared INSTANCE;
 * nothing here reads or changes them.
 */
package com.solvotor.cocreate.payment;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

/**
 * 支付配置
 */
@StabilityInferred(parameters = 1)
public final class PaymentConfig {

    @NotNull
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    @NotNull
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static final boolean DEBUG_ENABLED = false;
    public static final int $stable = 0;
    @NotNull
    public static final PaymentConfig INSTANCE = new PaymentConfig();

}
