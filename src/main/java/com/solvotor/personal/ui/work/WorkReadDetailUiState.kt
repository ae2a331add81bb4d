/*
 * Holds the immutable state of the chapter reading screen and plugs into the MVI layer through
 * UiState, which supplies the loading, error and base UI fields. The defaults let a screen render
 * before any data arrives: placeholder "--" text, an empty chapter window, and page counters that
 * all start at 1. The companion factory builds a filled state in which contentText and the single
 * window item carry the same sample text, and currentWindowIndex 0 points at that item.
 */
package com.solvotor.personal.ui.work

import app.carousel.BasUiState
import mvi.UiState

/**
 * currentWindowIndex is a position in chaptersWindow, so with the default empty window index 0
 * names an item only after the window has been filled. The page range runs from minLoadedPageNo to
 * maxLoadedPageNo, and both ends start at 1, the same as chapterPageNo.
 */
data class WorkReadDetailUiState(
    val roomId: String = "",
    val storyId: String = "",
    val chapterId: String = "",
    val chapterTitle: String = "--",
    val contentText: String = "--",
    val coCreatorAvatars: List<String> = emptyList(),
    val pageMode: WorkReadPageMode = WorkReadPageMode.VerticalScroll,
    val serialState: WorkSerialState = WorkSerialState.Unknown,
    /** 前 n 段。 */
    val prevCount: Int = 1,
    /** 后 n 段。 */
    val nextCount: Int = 1,
    /** 当前章节页码。 */
    val chapterPageNo: Int = 1,
    /** 当前窗口已加载的最小页码。 */
    val minLoadedPageNo: Int = 1,
    /** 当前窗口已加载的最大页码。 */
    val maxLoadedPageNo: Int = 1,
    val chapterTotal: Long = 0L,
    val chaptersWindow: List<WorkChapterWindowItem> = emptyList(),
    /** 当前章节在窗口中的索引。 */
    val currentWindowIndex: Int = 0,
    /** 边界提示。 */
    val boundaryTip: String = "",
    /** 窗口加载中。 */
    val isWindowLoading: Boolean = false,
    override val isLoading: Boolean = false,
    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
) : UiState {

    /**
     * Gives callers a ready-made state without naming every field.
     */
    companion object {
        /**
         * Only the ids and the title can be set. Page mode, serial state, counters, loading flags
         * and error keep their constructor defaults.
         */
        fun create(
            roomId: String = "",
            storyId: String = "",
            chapterId: String = "",
            chapterTitle: String = "第 1 章  双双重生"
        ): WorkReadDetailUiState {
            // Three entries. The same list goes to the state and to the window item, so both
            // report the same co-creators.
            val fakeAvatars = listOf(
                "",
                "",
                ""
            )
            // A fixed multi-paragraph body with paragraphs split by blank lines. It is used both
            // as contentText and as the window item's content.
            val sampleContent = "\u708e\u708e\u516b\u6708\u3002\n\n\u6ef4\u6ef4\u6ef4\u2014\u2014\uff01\n\n\u523a\u8033\u7684\u8749\u9e23\u6df7\u6742\u7740\u6b64\u8d77\u5f7c\u4f0f\u7684\u9e23\u7b1b\u58f0\uff0c\u56de\u8361\u5728\u4eba\u6d41\u6e4d\u6025\u7684\u8857\u9053\u4e0a\uff0c\u707c\u70ed\u7684\u9633\u5149\u7099\u70e4\u7740\u7070\u8910\u8272\u7684\u6ca5\u9752\u8def\u9762\uff0c\u70ed\u91cf\u6d8c\u52a8\uff0c\u6574\u4e2a\u8857\u9053\u4eff\u4f5b\u90fd\u626d\u66f2\u4e86\u8d77\u6765\u3002\n\n\u8def\u8fb9\u4e3a\u6570\u4e0d\u591a\u7684\u51e0\u56e2\u6811\u836b\u4e0b\uff0c\u51e0\u4e2a\u5c0f\u5e74\u8f7b\u6b63\u7c07\u5728\u4e00\u8d77\uff0c\u53fc\u7740\u70df\u7b49\u5f85\u7740\u7ea2\u7eff\u706f\u3002\n\n\u7a81\u7136\uff0c\u4e00\u4e2a\u6b63\u5728\u541e\u4e91\u5410\u96fe\u7684\u5c0f\u5e74\u8f7b\u4f3c\u4e4e\u662f\u53d1\u73b0\u4e86\u4ec0\u4e48\uff0c\u8f7b\u54a6\u4e86\u4e00\u58f0\uff0c\u76ee\u5149\u843d\u5728\u4e86\u8857\u89d2\u67d0\u5904\u3002\n\n\u201c\u963f\u8bfa\uff0c\u4f60\u5728\u770b\u4ec0\u4e48\uff1f\u201d\u4ed6\u8eab\u65c1\u7684\u540c\u4f34\u95ee\u9053\u3002\n\n\u90a3\u4e2a\u540d\u4e3a\u963f\u8bfa\u7684\u5e74\u8f7b\u4eba\u5446\u5446\u7684\u671b\u7740\u8857\u89d2\uff0c\u534a\u664c\u624d\u5f00\u53e3\uff0c\u201c\u4f60\u8bf4\u2026\u2026\u76f2\u4eba\u600e\u4e48\u8fc7\u9a6c\u8def\uff1f\u201d\n\n\u540c\u4f34\u4e00\u6123\uff0c\u8fdf\u7591\u4e86\u7247\u523b\u4e4b\u540e\uff0c\u7f13\u7f13\u5f00\u53e3\uff1a\u201c\u4e00\u822c\u6765\u8bf4\uff0c\u76f2\u4eba\u51fa\u95e8\u90fd\u6709\u4eba\u7167\u770b\uff0c\u6216\u8005\u5bfc\u76f2\u72ac\u5f15\u5bfc\uff0c\u8981\u662f\u5728\u73b0\u4ee3\u70b9\u7684\u57ce\u5e02\u7684\u8bdd\uff0c\u9a6c\u8def\u8fb9\u4e0a\u4e5f\u6709\u7ea2\u7eff\u706f\u7684\u8bed\u97f3\u64ad\u62a5\uff0c\u5b9e\u5728\u4e0d\u884c\u7684\u8bdd\uff0c\u6216\u8bb8\u80fd\u9760\u7740\u58f0\u97f3\u548c\u5bfc\u76f2\u6756\u4e00\u70b9\u70b9\u632a\u8fc7\u53bb\uff1f\u201d\n\n\u963f\u8bfa\u6447\u4e86\u6447\u5934\uff0c\u201c\u90a3\u5982\u679c\u5373\u6ca1\u4eba\u7167\u770b\uff0c\u53c8\u6ca1\u5bfc\u76f2\u72ac\uff0c\u4e5f\u6ca1\u6709\u8bed\u97f3\u64ad\u62a5\uff0c\u751a\u81f3\u8fde\u5bfc\u76f2\u6756\u90fd\u7528\u6765\u62a1\u82b1\u751f\u6cb9\u4e86\u5462\uff1f\u201d\n\n\u201c\u2026\u2026\u4f60\u89c9\u5f97\u4f60\u5f88\u5e7d\u9ed8\uff1f\u201d\n\n\u540c\u4f34\u7ffb\u4e86\u4e2a\u767d\u773c\uff0c\u987a\u7740\u963f\u8bfa\u7684\u76ee\u5149\u770b\u8fc7\u53bb\uff0c\u4e0b\u4e00\u523b\u6574\u4e2a\u4eba\u90fd\u5446\u5728\u4e86\u539f\u5730\u3002\n\n\u53ea\u89c1\u5728\u9a6c\u8def\u7684\u5bf9\u89d2\uff0c\u4e00\u4e2a\u7a7f\u7740\u9ed1\u8272\u77ed\u8896\u7684\u5c11\u5e74\u6b63\u7ad9\u5728\u90a3\uff0c\u53cc\u773c\u4e0a\u7f20\u7740\u539a\u539a\u51e0\u5708\u9ed1\u8272\u5e03\u6761\uff0c\u4e25\u4e25\u5b9e\u5b9e\u7684\u6321\u4f4f\u4e86\u6240\u6709\u5149\u7ebf\u3002"
            // An empty or whitespace-only id falls back to "c1", but only for the window item. For
            // example, create(chapterId = " ") gives the item id "c1" while the state's chapterId
            // stays " ".
            val normalizedChapterId = chapterId.ifBlank { "c1" }
            // The window holds one chapter, numbered 1, on page 1. This matches the state's
            // default chapterPageNo and the loaded page range 1..1.
            val window = listOf(
                WorkChapterWindowItem(
                    id = normalizedChapterId,
                    chapterNum = 1L,
                    title = chapterTitle,
                    content = sampleContent,
                    coCreatorAvatars = fakeAvatars,
                    chapterPageNo = 1
                )
            )
            // chapterTotal is left at its default of 0 even though the window holds one chapter.
            // currentWindowIndex 0 selects that only item.
            return WorkReadDetailUiState(
                roomId = roomId,
                storyId = storyId,
                chapterId = chapterId,
                chapterTitle = chapterTitle,
                contentText = sampleContent,
                coCreatorAvatars = fakeAvatars,
                chaptersWindow = window,
                currentWindowIndex = 0
            )
        }
    }
}
