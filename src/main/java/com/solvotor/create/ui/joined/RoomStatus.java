/*
 * Lists three room states: created by the user, co-created, and under review.
 */
package com.solvotor.create.ui.joined;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RoomStatus {
    CREATED_BY_ME,    // 自己创建
    CO_CREATING,      // 联创共建
    AUDITING;         // 审核中

    /**
     * Built once from values(), so getEntries returns the same list on every call instead of a
     * fresh array copy.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<RoomStatus> getEntries() {
        return $ENTRIES;
    }
}
