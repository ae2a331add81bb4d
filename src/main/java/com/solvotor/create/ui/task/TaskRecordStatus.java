/*
 * Lists three states of a task record, IN_PROGRESS, COMPLETED and CLOSED, each bound to a fixed
 * label that getLabel() returns. getEntries() exposes a list built once from values(), in
 * declaration order.
 */
package com.solvotor.create.ui.task;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TaskRecordStatus {
    IN_PROGRESS("\u8fdb\u884c\u4e2d"),
    COMPLETED("\u5df2\u5b8c\u6210"),
    CLOSED("\u5df2\u5173\u95ed");
    
    @NotNull
    private final String label;
    
    private static final EnumEntries<TaskRecordStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    TaskRecordStatus(String label) {
        this.label = label;
    }
    
    @NotNull
    public final String getLabel() {
        return label;
    }
    
    @NotNull
    public static EnumEntries<TaskRecordStatus> getEntries() {
        return $ENTRIES;
    }
}
