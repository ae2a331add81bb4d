/*
 * Drives the message tab end to end against the stub backend. Each test seeds data first, either
 * through the repositories or through Inbox, then signs a user in with signedIn and starts the app
 * with launchApp. It then taps, swipes and types, and checks both the screen and the rows of
 * StubBackend.state tables. messageTab opens the tab and waits for its 互动消息 entry, so each test
 * starts from a loaded tab. unread counts a user's unread rows in one table, which lets a test see
 * what opening a list changes on the backend. Every expectation is polled with until or
 * untilShown, because the stub answers on other threads.
 */
package com.solvotor.message

import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.common.model.dto.ChatMessageOperationDTO
import com.solvotor.core.network.repository.home.HomeRepositoryImpl
import com.solvotor.core.network.repository.message.MessageRepositoryImpl
import com.solvotor.home.ui.chat.ChatActivity
import com.solvotor.message.ui.interaction.InteractionListActivity
import com.solvotor.message.ui.system.SysMessageListActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** M1-M6 from the message tab of the main screen, on the app's own graph and stubs/backend. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class MessageJobsTest {
    private fun messageTab(): AppHost = launchApp().apply {
        tap("消息")
        untilShown("互动消息")
    }

    private fun unread(table: String, userId: Int) = StubBackend.state(table).count { it["userId"].asInt == userId && !it["isRead"].asBoolean }

    @Test
    fun aConversationIsListedOpensItsChatAndIsDeleted() {
        // The first role with status 1 supplies the conversation.
        val role = StubBackend.state("role").first { it["status"].asInt == 1 }
        signedIn("13962200001")
        // The conversation is created and pinned before the app starts, so the tab lists it on
        // first load. Its id is kept to check the deletion at the end.
        val conversation = runBlocking {
            HomeRepositoryImpl().getUserConversation(role["id"].asString).ok()!!.id.also {
                MessageRepositoryImpl().operateChatMessage(ChatMessageOperationDTO(it, pinned = true)).ok()
            }
        }
        val host = messageTab()
        val name = role["name"].asString
        host.untilShown(name)
        host.tap(name)
        assertTrue(host.top is ChatActivity)
        host.back()
        // Returning from the chat must land on the tab before the swipe.
        host.until("back on the tab") { host.shows("互动消息") }

        // Swiping the row left reveals its 删除 action.
        host.swipeLeft(name)
        host.tap("删除")
        host.tap("确定")
        host.untilShown("暂无消息")
        // The deletion must also remove the conversation's row from the backend.
        assertEquals(0, StubBackend.state("conversation").count { it["id"].asLong == conversation })
    }

    @Test
    fun theUnreadCountsShowOnTheTabAndItsEntries() {
        // Inbox is built before signedIn. Its constructor logs in the fan and then the author
        // through StubBackend, and signedIn then sets the app's own session.
        val inbox = Inbox("13962200002", "13962200003")
        signedIn("13962200002")
        val host = launchApp()
        // three interactions (follow, like, comment), the welcome and the rejected work's review
        host.untilShown("5")
        // On the tab, the interaction entry shows 3 and the system entry shows 2.
        host.tap("消息")
        host.untilShown("3")
        assertTrue(host.shows("2"))
        // Showing the counts must not mark the interactions read on the backend.
        assertEquals(3, unread("interaction", inbox.authorId))
    }

    @Test
    fun interactionsAreReadFilteredAndDeleted() {
        val inbox = Inbox("13962200004", "13962200005")
        signedIn("13962200004")
        val host = messageTab()
        host.tap("互动消息")
        assertTrue(host.top is InteractionListActivity)
        host.untilShown("真好看")
        // opening the list marks the box read
        host.until("read") { unread("interaction", inbox.authorId) == 0 }

        host.tap("关注")
        // The 关注 filter hides the comment text and keeps the fan's follow row.
        host.until("follows only") { !host.shows("真好看") && host.shows(inbox.fanName) }
        host.swipeLeft(inbox.fanName)
        host.tap("删除")
        host.tap("确定")
        host.untilShown("暂无数据～")
        // Deleting the follow leaves 2 of the 3 interaction rows: the like and the comment.
        assertEquals(2, StubBackend.state("interaction").count { it["userId"].asInt == inbox.authorId })
    }

    @Test
    fun systemNoticesAreReadAndARejectedWorkIsAppealed() {
        val inbox = Inbox("13962200006", "13962200007")
        signedIn("13962200006")
        val host = messageTab()
        host.tap("系统通知")
        assertTrue(host.top is SysMessageListActivity)
        host.untilShown("欢迎")
        host.tap("欢迎")
        // Opening the welcome marks only that message read, which leaves the review message
        // unread.
        host.until("welcome read") { unread("systemMessage", inbox.authorId) == 1 }

        host.tap("作品审核未通过")
        host.until("review read") { unread("systemMessage", inbox.authorId) == 0 }
        host.untilShown("审核原因：画面模糊")
        // Reads the audit data of the author's single system message that carries it.
        fun audit() = StubBackend.state("systemMessage").single { it.has("auditMessageExtraDTO") && it["userId"].asInt == inbox.authorId }["auditMessageExtraDTO"].asJsonObject
        // a blank reason is not sent
        host.tap("申诉")
        host.tap("提交")
        // The check passes if appealReason is missing or JSON null, so the blank submit sent no
        // reason.
        assertTrue(audit()["appealReason"]?.isJsonNull != false)
        // the button takes a new tap once its debounce has passed
        host.until("appeal dialog") { host.shows("提交") || run { host.tap("申诉"); false } }
        host.type("是原创")
        host.tap("提交")
        host.untilShown("申诉中")
        // The typed reason is stored on the review message's audit data.
        assertEquals("是原创", audit()["appealReason"].asString)
    }
}
