/*
 * Tabs of the room detail screen, currently one. Each tab carries a fixed, non-null title string
 * set in its constructor. getEntries returns the tabs in declaration order.
 */
package com.solvotor.create.ui.room;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum RoomDetailTab {
    MAIN_CHAT("\u4e3b\u7ebf\u5171\u804a");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String title;

    RoomDetailTab(String title) {
        this.title = title;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    @NotNull
    public static EnumEntries<RoomDetailTab> getEntries() {
        return $ENTRIES;
    }
}
