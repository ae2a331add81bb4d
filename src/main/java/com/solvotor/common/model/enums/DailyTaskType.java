/*
 * Enumerates the daily task kinds, each paired with an integer code (1, 2, 3) read through
 * getValue.
 */
package com.solvotor.common.model.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DailyTaskType {
    DAILY_SIGN_IN(1),
    CO_CREATE_READ(2),
    WORK_REWARD(3);

    /**
     * Built once at class load, so getEntries hands out the same shared list.
     */
    private static final EnumEntries<DailyTaskType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int value;

    DailyTaskType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    @NotNull
    public static EnumEntries<DailyTaskType> getEntries() {
        return $ENTRIES;
    }
}
