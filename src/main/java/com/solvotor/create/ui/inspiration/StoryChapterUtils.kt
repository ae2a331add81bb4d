/*
 * Extension helpers that turn nullable or invalid StoryChapterInfoVo fields into display-ready
 * values, plus a fixed two-chapter sample list; the title fallback builds on the chapter-number
 * fallback.
 */
package com.solvotor.create.ui.inspiration

import com.solvotor.common.model.vo.StoryChapterInfoVo

/**
 * Null, zero or negative numbers become 1, e.g. 0 → 1 and 5 → 5; `toInt` wraps values beyond Int
 * range, and a wrapped negative also yields 1.
 */
internal fun StoryChapterInfoVo.chapterNumberOrDefault(): Int =
    chapterNum?.toInt()?.takeIf { it > 0 } ?: 1

internal fun StoryChapterInfoVo.coverUrlOrEmpty(): String = coverUrl.orEmpty()

internal fun StoryChapterInfoVo.discussionCountOf(): Int = discussionCount

/**
 * Null, empty and whitespace-only content all show the placeholder.
 */
internal fun StoryChapterInfoVo.contentOrPlaceholder(): String =
    content?.trim().orEmpty().ifBlank { "暂无内容" }

internal fun StoryChapterInfoVo.chapterTitleOrDefault(): String {
    // 只取 chapterName 的首行作为标题。
    val firstLine = chapterName?.trim()?.lineSequence()?.firstOrNull().orEmpty()
    // Trimming first skips leading blank lines; if the name is null or blank, chapterNum 3 gives
    // "第3篇".
    return firstLine.ifBlank { "第${chapterNumberOrDefault()}篇" }
}

/**
 * Prefers chapterId over id; when both are null, the object's hashCode string is used.
 */
internal fun StoryChapterInfoVo.chapterIdOrHash(): String =
    (chapterId ?: id)?.toString().orEmpty().ifBlank { hashCode().toString() }

/**
 * Each sample uses the same value for id and chapterNum.
 */
internal fun sampleChapters(): List<StoryChapterInfoVo> {
    val id1 = 1L
    val id2 = 2L
    return listOf(
        StoryChapterInfoVo(
            id = id1,
            content = "往前走，莫回头\n简介：故事发生在一个名为「星尘港」的边境贸易站，这里汇聚了来自各个星系的商人和探险家。",
            chapterNum = id1
        ),
        StoryChapterInfoVo(
            id = id2,
            content = "往前走，莫回头\n简介：主角是一名年轻的星际导航员，在一次例行航行中意外发现了一个被标记为「禁区」的古老星图...",
            chapterNum = id2
        )
    )
}
