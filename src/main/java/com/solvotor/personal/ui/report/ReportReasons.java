/*
 * Fixed list of report reasons, each pairing a key with a display label, plus two numeric limits
 * kept beside them.
 */
package com.solvotor.personal.ui.report;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ReportReasons {

    @NotNull
    public static final List<ReportReason> REASONS;

    /**
     * Limit on a report's content length: 120.
     */
    public static final int MAX_CONTENT_LENGTH = 120;

    /**
     * Limit on the number of images in a report: 6.
     */
    public static final int MAX_IMAGE_COUNT = 6;

    @NotNull
    public static final List<ReportReason> getReasons() {
        return REASONS;
    }

    static {
        List<ReportReason> listOf;
        // Eleven reasons in this order, with other last; the list is built once when the class
        // loads and shared by getReasons.
        listOf = CollectionsKt.listOf(new ReportReason[]{new ReportReason("illegal", "违法违规"), new ReportReason("politics", "政治敏感"), new ReportReason("porn", "色情低俗"), new ReportReason("copyright", "版权侵权"), new ReportReason("fraud", "欺诈骗钱"), new ReportReason("cover", "不良封面/标题"), new ReportReason("minor", "涉及未成年"), new ReportReason("war", "引战"), new ReportReason("abuse", "人身谩骂"), new ReportReason("role", "不符人设"), new ReportReason("other", "其他")});
        REASONS = listOf;
    }
}
