/*
 * Formats counts of 10,000 or more in units of 10,000 with a w suffix, and other counts as plain
 * digits.
 */
package com.solvotor.common.utils;

import org.jetbrains.annotations.NotNull;

public final class CountFormatter {

    @NotNull
    public static String formatCompactInt(int count) {
        return formatCompact((long) count);
    }

    @NotNull
    public static String formatCompact(long count) {
        if (count >= 10_000L) {
            long w = count / 10_000L;
            // Keeps one truncated digit: 12,345 gives 1.2w, and 10,500 gives 1w.
            long rem = (count % 10_000L) / 1_000L;
            return rem == 0L ? w + "w" : w + "." + rem + "w";
        }
        return String.valueOf(count);
    }
}
