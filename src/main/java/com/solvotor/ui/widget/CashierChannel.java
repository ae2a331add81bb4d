/*
 * Names the two payment channels a cashier can offer. getEntries returns them as a fixed list in
 * declaration order.
 */
package com.solvotor.ui.widget;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 支付渠道。
 */
public enum CashierChannel {
    ALIPAY,
    WECHAT;

    @NotNull
    public static EnumEntries<CashierChannel> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
