/*
 * Forwards a long count to CountFormatter.formatCompact, so both entry points format counts
 * identically.
 */
package com.solvotor.common.utils;

import org.jetbrains.annotations.NotNull;

public final class CompactCountUtils {

    @NotNull
    public static String formatCompact(long count) {
        return CountFormatter.formatCompact(count);
    }
}
