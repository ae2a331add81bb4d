/*
 * Two input modes for a chat box, voice or text. getEntries lists them in declaration order.
 */
package com.solvotor.ui.widget;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChatInputMode {
    Voice, Text;

    @NotNull
    public static EnumEntries<ChatInputMode> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
