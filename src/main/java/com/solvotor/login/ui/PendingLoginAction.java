/*
 * Two login actions, PhoneContinue and WechatAuth, also exposed as a Kotlin EnumEntries list built
 * once from values().
 */
package com.solvotor.login.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

enum PendingLoginAction {
    PhoneContinue,
    WechatAuth;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PendingLoginAction> getEntries() {
        return $ENTRIES;
    }
}
