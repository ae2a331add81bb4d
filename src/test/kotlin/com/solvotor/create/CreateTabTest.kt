/*
 * Runs the whole app through AppRunner on a 360×760 dp screen. createTab logs in the given seed
 * user, launches the app and opens the create tab. The tests then tap and wait for shown texts as
 * a user would, checking the top activity and StubBackend's tables.
 */
package com.solvotor.create

import com.solvotor.cocreate.MainActivity
import com.solvotor.create.ui.room.RoomDetailActivity
import com.solvotor.create.ui.web.RankWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import com.solvotor.cocreate.AppRunner
import stubs.backend.StubBackend

/**
 * The create tab from the start: C1 recommended rooms, C3 the daily check-in, C26 the ranking
 * page; C9/C10 a visitor enters a room, joins and chats; C2 the room is then among the joined.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class CreateTabTest {

    @Test
    fun theTabListsTheRoomsChecksInOnceAndOpensTheRanking() {
        val host = createTab("13930000101")
        val me = StubBackend.state("user").single { it["mobile"]?.takeUnless { m -> m.isJsonNull }?.asString == "13930000101" }
        assertTrue("故事1共创派对" in host.texts() && "故事2共创派对" in host.texts())
        // The check-in toast shows just from opening the tab, with no tap, and exactly one
        // taskType 1 row for this user records it.
        assertEquals("签到成功，获得1个投票卡", ShadowToast.getTextOfLatestToast())
        assertEquals(1, StubBackend.state("taskDone").count { it["userId"].asLong == me["id"].asLong && it["taskType"].asInt == 1 })
        host.tap("灵感巅峰榜")
        assertTrue(host.top is RankWebViewActivity)
    }

    @Test
    fun aVisitorJoinsARoomChatsAndFindsItAmongTheJoined() {
        val host = createTab("13930000102")
        // Before joining, this room is not in the visitor's joined list.
        host.tap("已参与")
        assertFalse("故事2共创派对" in host.texts())
        host.tap("[推荐]")
        host.tap("奇幻")
        assertTrue(host.top is RoomDetailActivity)
        host.await("一起续写故事2")
        host.tap("加入共创后参与对话")
        host.tap("直接加入")
        host.await("加入成功")
        host.tap("好的")
        host.await("说点什么...")
        host.type("大家好，我来续写")
        host.tap("发送")
        host.await("大家好，我来续写")
        host.tap("共创内容")
        host.await("故事2的开端")

        // Going back from the room returns to MainActivity, where the joined list now shows the
        // room.
        host.back()
        assertTrue(host.top is MainActivity)
        host.tap("[已参与]")
        host.await("故事2共创派对")
    }
}
