/*
 * Three display states for a like icon: unliked, mid-animation and liked. The enum has no access
 * modifier, so only code in this package can use it.
 */
package com.solvotor.ui.widget;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * icon 展示层状态，描述“用户看到的喜欢态”。
 */
enum LikeIconDisplayState {
    /** 未喜欢态 */
    Unliked,
    /** 动画中 */
    Animating,
    /** 已喜欢态 */
    Liked;

    @NotNull
    public static EnumEntries<LikeIconDisplayState> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
