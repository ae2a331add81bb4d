/*
 * The two kinds of main chat message, plain text and task summary, returned by getEntries in
 * declaration order.
 */
package com.solvotor.create.ui.room;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MainChatMessageType {
    TEXT,
    TASK_SUMMARY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<MainChatMessageType> getEntries() {
        return $ENTRIES;
    }
}
