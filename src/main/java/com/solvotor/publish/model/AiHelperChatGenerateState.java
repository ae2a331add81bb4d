/*
 * States that an AI helper chat's generation step can be in. The entries list is built once from
 * values() and is returned as is by getEntries().
 */
package com.solvotor.publish.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AiHelperChatGenerateState {
    None,
    ToGenerate,
    Thinking,
    SureGenerate;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AiHelperChatGenerateState> getEntries() {
        return $ENTRIES;
    }
}
