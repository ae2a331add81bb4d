/*
 * Lists the two states of a certified-material upload, in progress and succeeded. getEntries
 * returns a list of the constants, built once from values() in declaration order.
 */
package com.solvotor.personal.ui.certified;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CertifiedMaterialUploadState {
    Uploading(),
    Success();

    @NotNull
    private static final EnumEntries<CertifiedMaterialUploadState> $ENTRIES = EnumEntriesKt.enumEntries(CertifiedMaterialUploadState.values());

    @NotNull
    public static EnumEntries<CertifiedMaterialUploadState> getEntries() {
        return $ENTRIES;
    }
}
