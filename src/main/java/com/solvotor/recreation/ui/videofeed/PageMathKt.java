/*
 * Index helpers for a feed that can wrap around. With more than one item and the source not
 * exhausted, the start index lies near the top of the int range at a multiple of count, so the
 * index modulo count gives the item.
 */
package com.solvotor.recreation.ui.videofeed;

import kotlin.ranges.RangesKt;

public final class PageMathKt {
    private static final int FIRST_PAGE = 0;

    public static final boolean hasMorePages(boolean exhausted, int count) {
        // Wrapping needs at least two items; a single item or an exhausted source stays linear.
        return !exhausted && count > 1;
    }

    // Non-negative remainder; 0 when the modulus is not positive.
    public static final int floorMod(int value, int modulus) {
        if (modulus <= 0) {
            return 0;
        }
        int remainder = value % modulus;
        return remainder < 0 ? remainder + modulus : remainder;
    }

    public static final boolean isEmptyStart(boolean loaded, int count, boolean loading, boolean failed) {
        return loaded && count == 0 && !loading && !failed;
    }

    public static final int initialIndex(boolean exhausted, int count) {
        if (count <= 0) {
            return 0;
        }
        // Example: count 10, not exhausted gives 1073741823 - 3 = 1073741820, and 1073741820 % 10
        // is 0, the first item.
        return hasMorePages(exhausted, count) ? toWrappedIndex(count, 0) : FIRST_PAGE;
    }

    public static final int toWrappedIndex(int count, int index) {
        // count must be positive: coerceIn throws when count - 1 is below 0, and floorToStride
        // divides by count.
        return floorToStride(count) + RangesKt.coerceIn(index, 0, count - 1);
    }

    // Largest multiple of stride that does not exceed WRAP_BASE.
    public static final int floorToStride(int stride) {
        // A stride of 0 throws ArithmeticException here.
        return WRAP_BASE - (WRAP_BASE % stride);
    }

    private static final int WRAP_BASE = 1073741823;
}
