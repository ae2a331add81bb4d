/*
 * Two upload states in declaration order, Uploading before Success. getEntries returns a list
 * built once from values() when the class loads.
 */
package com.solvotor.recreation.ui.post;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WorkPostMediaUploadState {/**
 * 上传中
 */
    Uploading,/**
 * 上传成功
 */
    Success

; @NotNull
 public static EnumEntries<WorkPostMediaUploadState> getEntries() {
     return $ENTRIES; }

private final static EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
