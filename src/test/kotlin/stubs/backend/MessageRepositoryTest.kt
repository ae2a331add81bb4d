/*
 * Builds up a user's message centre through a second user's actions and checks it through
 * MessageRepositoryImpl against StubBackend. The author creates a media work and its first audit
 * is rejected. A second user then follows, likes and comments. The author logs back in to read the
 * interaction box, mark and delete items, appeal the rejected audit and pin and remove a chat
 * conversation. Each step reads state left by the ones before it, so the order of logins and calls
 * cannot change.
 */
package stubs.backend

import android.app.Application
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.ChatMessageOperationDTO
import com.solvotor.common.model.dto.MediaWorkAuditFirstWorkDto
import com.solvotor.common.model.dto.MediaWorkCommentCreateDto
import com.solvotor.common.model.dto.MediaWorkCreateDto
import com.solvotor.common.model.dto.MediaWorkLikeDto
import com.solvotor.common.model.dto.MessageOperationDTO
import com.solvotor.common.model.vo.request.MarkReadReqVO
import com.solvotor.common.model.vo.request.WorkAppealReqVO
import com.solvotor.core.network.repository.home.HomeRepositoryImpl
import com.solvotor.core.network.repository.message.MessageRepositoryImpl
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The message centre paths (MessageRepositoryImpl) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageRepositoryTest {

    private val messages = MessageRepositoryImpl()
    private val media = RecreationRepositoryImpl()

    private fun <T> ResultWrapper<T>.ok(): T = (this as? ResultWrapper.Success)?.data ?: error("expected success, got $this")

    @Test
    fun interactionsSystemMessagesAppealsAndConversations() = runBlocking<Unit> {
        val author = StubBackend.login("13960000001").userId
        // createMediaWork returns the new work's id, which the like, the comment and the appeal
        // all target.
        val work = media.createMediaWork(MediaWorkCreateDto("夜景", "第一张", 1, "http://x/n.png", null, null, 1)).ok()
        // Auditing with -1 and a reason rejects the work; this produces the system message with
        // auditStatus -1 that is read later.
        media.auditFirstMediaWork(MediaWorkAuditFirstWorkDto(work, -1, "画面模糊")).ok()

        // a follow, a like and a comment from another user land in the author's interaction box
        StubBackend.login("13960000002")
        // As the unread count of 3 shows, this call on the author's id is the follow.
        UserRepositoryImpl().fetchUserFollowCount(author).ok()
        media.likeMediaWork(MediaWorkLikeDto(work, true)).ok()
        media.createMediaWorkComment(MediaWorkCommentCreateDto(work, "真好看", null, null, null)).ok()

        StubBackend.login("13960000001")
        // The 3 unread items are the follow, the like and the comment.
        assertEquals(3L, messages.getMessageState().ok()!!.interactionUnreadCount)
        // The first argument picks the interaction type: "1" returns only the follow, and "3"
        // returns only the comment.
        assertEquals(listOf(1L), messages.getInteractionMessages("1", "1").ok().list.map { it.interactionType })
        val comment = messages.getInteractionMessages("3", "1").ok().list.single()
        assertEquals("真好看", comment.target!!.commentContent)
        // A null id with the "interaction" type marks every interaction read.
        messages.markMessagesRead(MarkReadReqVO(null, "interaction")).ok()
        assertEquals(0L, messages.getMessageState().ok()!!.interactionUnreadCount)
        messages.operateMessage(MessageOperationDTO(listOf(comment.id!!), "interaction")).ok()
        // With the comment deleted and no type filter, two interactions remain.
        assertEquals(2L, messages.getInteractionMessages(null, "1").ok().total)

        // the rejected audit can be appealed once
        val rejected = messages.getSystemMessages("1").ok().list.first { it.auditMessageExtraDTO?.auditStatus == -1L }
        messages.submitWorkAppeal(WorkAppealReqVO("media_work", work.toInt(), "是原创")).ok()
        // A second appeal on the same work is refused.
        assertTrue(messages.submitWorkAppeal(WorkAppealReqVO("media_work", work.toInt(), "再次")) is ResultWrapper.Failure)
        // After the accepted appeal, the rejected audit's message shows appealStatus 1.
        assertEquals(1L, messages.getSystemMessages("1").ok().list.single { it.id == rejected.id }.auditMessageExtraDTO!!.appealStatus)
        messages.markMessagesRead(MarkReadReqVO(rejected.id!!.toInt(), "system")).ok()
        assertEquals(true, StubBackend.state("systemMessage").single { it["id"].asLong == rejected.id }["isRead"].asBoolean)

        // a pinned conversation is listed first; deleting it drops it
        val role = StubBackend.state("role").first { it["status"].asInt == 1 }["id"].asString
        val conversation = HomeRepositoryImpl().getUserConversation(role).ok()!!.id
        // Pinning puts the conversation first in the list; here it is the only one.
        messages.operateChatMessage(ChatMessageOperationDTO(conversation, pinned = true)).ok()
        assertEquals(listOf(conversation), messages.getChatConversations("1").ok().list.map { it.id })
        // keepHistory false removes the conversation, so the list total drops to 0.
        messages.operateChatMessage(ChatMessageOperationDTO(conversation, keepHistory = false)).ok()
        assertEquals(0L, messages.getChatConversations("1").ok().total)
    }
}
