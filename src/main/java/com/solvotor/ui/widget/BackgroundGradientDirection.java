/*
 * Lists four background gradient directions: two straight axes and two diagonals. The entries list
 * is built once from values() and returned in declaration order.
 */
package com.solvotor.ui.widget;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum BackgroundGradientDirection {
    LeftToRight, TopToBottom, TopLeftToBottomRight, TopRightToBottomLeft;

    @NotNull
    public static EnumEntries<BackgroundGradientDirection> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
