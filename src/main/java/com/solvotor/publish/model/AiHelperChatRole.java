/*
 * The two roles in an AI helper chat, User and Ai. getEntries() returns a list that is built once
 * from values() rather than on every call.
 */
package com.solvotor.publish.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AiHelperChatRole {
    User,
    Ai;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AiHelperChatRole> getEntries() {
        return $ENTRIES;
    }
}
