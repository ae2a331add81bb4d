/*
 * Holds the whole state of a work's info screen as one immutable UiState value, so a change means
 * copying it with new fields. The text fields default to "--". The chapter request state starts at
 * RefreshIdle. The companion builds a filled-in instance with three chapters and a tab chosen by
 * the caller.
 */
package com.solvotor.personal.ui.work

import app.carousel.BasUiState
import com.solvotor.ui.widget.ListState as LoadState
import mvi.UiState

/**
 * Every field has a default, so WorkInfoUiState() gives the starting state; isLoading,
 * errorMessage and basUiState override members that UiState declares.
 */
data class WorkInfoUiState(
    /** 剧本房间id */
    val roomId: String = "",

    /** 故事id */
    val storyId: String = "",

    //作品名字
    val title: String = "--",

    //封面url
    val coverUrl: String = "",

    //元数据
    val metaText: String = "--",

    /** 剧本简介 */
    val introText: String = "--",

    /** 共创者头像url */
    val coCreatorAvatars: List<String> = emptyList(),

    /** 目录 */
    val chapterItems: List<WorkInfoChapterItem> = emptyList(),

    val chapterRequestState: LoadState = LoadState.RefreshState.RefreshIdle,

    /** 当前标tab索引 */
    val selectedTabIndex: Int = 0,

    override val isLoading: Boolean = false,

    override val errorMessage: String? = null,
    override val basUiState: BasUiState = BasUiState.DefaultBasUiState
): UiState
{
    // The companion is named, so the sample can be reached as WorkInfoUiState.createSample() or
    // through SampleData.
    companion object SampleData
    {
        // selectIndex goes into selectedTabIndex with no range check; fields not set below, such
        // as roomId, storyId and isLoading, keep their defaults.
        fun createSample(selectIndex: Int = 0): WorkInfoUiState
        {
            // This one list is shared: co-creators get all five entries, and each chapter takes
            // the first three.
            val sampleAvatars = listOf(
                "",
                "",
                "",
                "",
                "",
            )
            // Only chapter 1 is marked isReading; each chapter's chapterNum equals its id, and all
            // three are on page 1.
            return WorkInfoUiState(
                title = "《谁在瞎说话》",
                coverUrl = "",
                metaText = "青春校园 · 12万字 · 连载",
                introText = "夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：\"你好奇的真相都在今晚午夜博物馆，钥匙在信笺夹层。\"\n\n小雨犹豫地翻到纸背面，指尖触到薄纸下的金属轮廓……\n\n夜幕低垂，林小雨收到一个雕刻着复杂花纹的漆盒，盒内只有一封无署名的信函：\"你好奇的真相都在今晚午夜博物馆，钥匙在信笺夹层。\"",
                coCreatorAvatars = sampleAvatars,
                chapterItems = listOf(
                    WorkInfoChapterItem(
                        id = 1L,
                        chapterNum = 1L,
                        title = "第1章  双双重生",
                        metaText = "23423字 · 2025/09/12",
                        avatars = sampleAvatars.take(3),
                        chapterPageNo = 1,
                        isReading = true,
                    ),
                    WorkInfoChapterItem(
                        id = 2L,
                        chapterNum = 2L,
                        title = "第2章  分手",
                        metaText = "23423字 · 2025/09/12",
                        avatars = sampleAvatars.take(3),
                        chapterPageNo = 1,
                    ),
                    WorkInfoChapterItem(
                        id = 3L,
                        chapterNum = 3L,
                        title = "第3章  发现夜鹭",
                        metaText = "23423字 · 2025/09/12",
                        avatars = sampleAvatars.take(3),
                        chapterPageNo = 1,
                    ),
                ),
                selectedTabIndex = selectIndex )
        }
    }
}
