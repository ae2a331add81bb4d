/*
 * Two kinds of system message, System and Review; getEntries returns a list of them built once
 * from values().
 */
package com.solvotor.message.ui.system;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum SysMessageType
{
    System,
    Review,
    ;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SysMessageType> getEntries() {
        return entries;
    }
}
