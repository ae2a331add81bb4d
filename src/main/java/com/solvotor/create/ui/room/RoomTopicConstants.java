/*
 * Shared limits and presets for room topics: a title-length cap of 60, a member cap of 18, tip and
 * auto-close delays in milliseconds, and a fixed list of six tag strings.
 */
package com.solvotor.create.ui.room;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class RoomTopicConstants {
    public static final int MAX_TITLE_LENGTH = 60;
    public static final int MAX_MEMBER_COUNT = 18;
    public static final long TIP_DURATION_MS = 5000L;
    /**
     * 120000 ms works out to two minutes, against a five-second tip duration.
     */
    public static final long AUTO_CLOSE_DELAY_MS = 120000L;
    @NotNull
    public static final List<String> TOPIC_TAGS = CollectionsKt.listOf(new String[]{"\u60ac\u7591", "\u91cd\u751f",
            "\u7a7f\u8d8a", "\u9752\u6625\u6821\u56ed", "\u6b66\u4fa0\u6545\u4e8b", "\u91cd\u751f\u7cfb\u7edf"});

    /**
     * Raw List return type, returning the same list object as TOPIC_TAGS without copying it.
     */
    public static final List getTOPIC_TAGS() {
        return TOPIC_TAGS;
    }
}
