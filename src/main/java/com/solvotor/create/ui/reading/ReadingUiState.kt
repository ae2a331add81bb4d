/*
 * Immutable state for a chapter-reading screen, grouping chapter loading and navigation, paged
 * discussion comments with per-key reply lists, vote and gift data, daily task items and one-shot
 * screen requests into one value.
 */
package com.solvotor.create.ui.reading

import com.solvotor.common.model.vo.DailyTaskItemVO
import com.solvotor.common.model.vo.DiscussionRespVO
import com.solvotor.common.model.vo.StoryContentRespVO

/**
 * Defaults describe the state before anything loads: no chapter or error, index 0 into an empty id
 * list, comment paging starting at page 1, and all four reply maps empty.
 */
data class ReadingUiState(
    val isLoading: Boolean = false,
    val chapterContent: StoryContentRespVO? = null,
    val error: String? = null,
    val currentIndex: Int = 0,
    val chapterIdList: List<Long> = emptyList(),
    val hasNextChapter: Boolean = false,
    val hasPrevChapter: Boolean = false,
    // Discussion
    val comments: List<DiscussionRespVO> = emptyList(),
    val commentTotal: Long = 0,
    val commentPageNo: Int = 1,
    val commentNoMore: Boolean = false,
    val isCommentLoading: Boolean = false,
    val repliesMap: Map<Long, List<DiscussionRespVO>> = emptyMap(),
    val replyHasMoreMap: Map<Long, Boolean> = emptyMap(),
    val replyPageMap: Map<Long, Int> = emptyMap(),
    val replyBumpMap: Map<Long, Int> = emptyMap(),
    val hasReadEnough: Boolean = false,
    val currentUserId: String = "",
    // Vote
    val voteCardBalance: Int = 0,
    val votes: Long = 0,
    val giftRankAvatars: List<String> = emptyList(),
    // 每日任务指示器
    val dailyTaskItems: List<DailyTaskItemVO> = emptyList(),
    /** 未读的「荐读群」房间 id。 */
    val unreadRoomId: Long? = null,
    /** 递增后由屏幕打开书评区。 */
    val openDiscussionRequestId: Int = 0
)
