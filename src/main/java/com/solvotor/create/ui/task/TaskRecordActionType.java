/*
 * Lists the two actions on a task record, END and VIEW, each with a fixed label string from
 * getLabel(). getEntries() returns a list built once from values(), in declaration order.
 */
package com.solvotor.create.ui.task;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum TaskRecordActionType {
    END("\u7ed3\u675f"),
    VIEW("\u67e5\u770b");
    
    @NotNull
    private final String label;
    
    private static final EnumEntries<TaskRecordActionType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    TaskRecordActionType(String label) {
        this.label = label;
    }
    
    @NotNull
    public final String getLabel() {
        return label;
    }
    
    @NotNull
    public static EnumEntries<TaskRecordActionType> getEntries() {
        return $ENTRIES;
    }
}
