/*
 * Plain JVM tests, with no Android runner, of the helpers the comment sheet uses to merge and page
 * comments and build a reply, and of the rule that turns a server follow code into the follow
 * chip's state.
 */
package com.solvotor.recreation

import com.solvotor.common.model.vo.MediaWorkCommentVO
import com.solvotor.recreation.ui.comment.appendUnseen
import com.solvotor.recreation.ui.comment.buildCreateDto
import com.solvotor.recreation.ui.comment.mergeNewestPage
import com.solvotor.recreation.ui.comment.pageCount
import com.solvotor.recreation.ui.videofeed.model.VideoFeedFollowStatus
import com.solvotor.recreation.ui.videofeed.model.resolveFollowStatusFromApi
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the comment sheet and the follow chip rest on. */
class CommentRulesTest {
    /**
     * Builds a comment with only id, parent and user; parent defaults to none (top level) and user
     * to 9.
     */
    private fun c(id: Long, parentId: Long? = null, userId: Long = 9) = MediaWorkCommentVO(id = id, parentId = parentId, userId = userId)

    @Test
    fun pinnedCommentsFollowTheFetchedPageOnce() {
        // appendUnseen keeps the first list and appends only ids it lacks: [1, 2] with [2, 3]
        // gives [1, 2, 3].
        assertEquals(listOf(1L, 2L, 3L), appendUnseen(listOf(c(1), c(2)), listOf(c(2), c(3))).map { it.id })
    }

    @Test
    fun theNewestPageReplacesWhatItHoldsAndKeepsTheRest() {
        // Shown [5, 4, 3, 2]; the server's first page is now [6, 5, 4]: 6 is new, 3 and 2 stay after it.
        val merged = mergeNewestPage(listOf(c(5), c(4), c(3), c(2)), listOf(c(6), c(5), c(4)))
        assertEquals(listOf(6L, 5L, 4L, 3L, 2L), merged.map { it.id })
        // Page count rounds up, so 21 items at 10 per page make 3 pages, and an empty list still
        // counts as 1 page.
        assertEquals(3, pageCount(21, 10))
        assertEquals(1, pageCount(0, 10))
    }

    @Test
    fun aReplyToAReplyHangsUnderTheTopLevelComment() {
        // Replying to comment 12, itself a reply under 3 by user 40, hangs the reply under
        // top-level 3 while keeping 12 and 40 as the reply target.
        val dto = buildCreateDto(7, "好", c(12, parentId = 3, userId = 40))
        assertEquals(3L, dto.parentId)
        assertEquals(12L, dto.replyCommentId)
        assertEquals(40L, dto.replyUserId)
        // With no target the new comment is top level and has no parent.
        assertEquals(null, buildCreateDto(7, "好", null).parentId)
    }

    @Test
    fun theServersFollowCodeWinsElseTheChipToggles() {
        // A server code, here 4, decides the state whatever the chip showed; with no code the chip
        // toggles, MUTUAL becoming NOT_FOLLOWED.
        assertEquals(VideoFeedFollowStatus.MUTUAL, resolveFollowStatusFromApi(4, VideoFeedFollowStatus.NOT_FOLLOWED))
        assertEquals(VideoFeedFollowStatus.NOT_FOLLOWED, resolveFollowStatusFromApi(null, VideoFeedFollowStatus.MUTUAL))
    }
}
