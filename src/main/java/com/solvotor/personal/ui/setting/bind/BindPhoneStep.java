/*
 * Lists the three stages of the phone-binding flow: binding, verifying the old phone, and entering
 * a new one.
 */
package com.solvotor.personal.ui.setting.bind;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BindPhoneStep {
    Bind,
    VerifyOldPhone,
    InputNewPhone;

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<BindPhoneStep> getEntries() {
        return $ENTRIES;
    }
}
