/*
 * Package-private enum of six task system message kinds: creation, ending, summary, vote update,
 * vote end and command end. getEntries lists them in declaration order.
 */
package com.solvotor.create.ui.room;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

enum TaskSystemMessageType {
    TASK_CREATED,
    TASK_ENDED,
    TASK_SUMMARY,
    TASK_VOTE_UPDATED,
    TASK_VOTE_ENDED,
    TASK_CMD_ENDED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<TaskSystemMessageType> getEntries() {
        return $ENTRIES;
    }
}
