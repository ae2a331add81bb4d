/*
 * Holds ten values captured for one chapter-page load and replays them as a one-argument function.
 * invoke casts its argument to WorkReadDetailUiState and passes it, together with every stored
 * value, to WorkReadDetailVM$loadChapterPage$1.invokeSuspend$lambda$4. It then returns that
 * helper's result unchanged.
 */
package com.solvotor.personal.ui.work;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The raw Function1 type lets callers pass any Object to invoke, so the type check happens only at
 * the cast inside invoke.
 */
public final class ChapterPageLoadFunction implements Function1 {
    public final WorkChapterWindowItem chapter;
    public final String chapterId;
    public final String chapterTitle;
    public final int pageNo;
    public final WorkReadDetailVM.ChapterPageLoadMode mode;
    public final List windowChapters;
    public final long roomId;
    public final List previousChapters;
    public final int prevCount;
    public final String storyId;

    public ChapterPageLoadFunction(WorkChapterWindowItem chapter, String chapterId, String chapterTitle, int pageNo, WorkReadDetailVM.ChapterPageLoadMode mode, List windowChapters, long roomId, List previousChapters, int prevCount, String storyId) {
        this.chapter = chapter;
        this.chapterId = chapterId;
        this.chapterTitle = chapterTitle;
        this.pageNo = pageNo;
        this.mode = mode;
        this.windowChapters = windowChapters;
        this.roomId = roomId;
        this.previousChapters = previousChapters;
        this.prevCount = prevCount;
        this.storyId = storyId;
    }

    @Override
    public final Object invoke(Object state) {
        // A state that is not a WorkReadDetailUiState throws ClassCastException here, before the
        // helper runs.
        return WorkReadDetailVM$loadChapterPage$1.invokeSuspend$lambda$4(this.chapter, this.chapterId, this.chapterTitle, this.pageNo, this.mode, this.windowChapters, this.roomId, this.previousChapters, this.prevCount, this.storyId, (WorkReadDetailUiState)state);
    }
}
