/*
 * A two-value enum for a media upload's state, Uploading or Success. getEntries returns one list,
 * built once from values() in declaration order.
 */
package com.solvotor.create.ui.post;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 媒体上传状态。
 */
public enum PostMediaUploadState {
    Uploading,
    Success;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<PostMediaUploadState> getEntries() {
        return $ENTRIES;
    }
}
