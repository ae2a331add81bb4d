package com.solvotor.create

import com.solvotor.cocreate.AppRunner
import com.solvotor.create.ui.reading.ReadingActivity
import com.solvotor.create.ui.reward.RewardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/**
 * A visitor reads a room's chapter (C17) long enough to discuss it (C18) and to vote for it with a
 * vote card (C19); out of cards, the daily tasks offer more (C20) and lead to the reward page,
 * where a gift makes an order that stays unpaid without Alipay (C24).
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class ReadingTest {

    @Test
    fun aReaderDiscussesVotesAndIsLedToTheRewardPage() {
        val host = createTab("13930000301")
        val me = StubBackend.state("user").single { it["mobile"]?.takeUnless { m -> m.isJsonNull }?.asString == "13930000301" }["id"].asLong
        fun cards() = StubBackend.state("user").single { it["id"].asLong == me }["voteCards"].asInt
        host.tap("奇幻")
        host.await("一起续写故事2")
        val roomId = StubBackend.state("room").single { it["title"].asString == "故事2共创派对" }["id"].asLong
        host.tap("灵感主页")
        host.tap("集合")
        host.tap("序章")
        assertTrue(host.top is ReadingActivity)
        host.await("故事2的开端，一切从这里开始。")
        host.tap("参与讨论")
        host.await("阅读一段时间后可参与讨论")
        host.back()

        // the page reports each 30 s read; a minute is enough
        awaitReadTime(me, 60)
        host.tap("参与讨论")
        awaitUntil(what = "discussion open") { host.settle(100); "阅读一段时间后可参与讨论" !in host.texts() }
        host.tap("参与讨论")
        host.await("请输入对话...")
        host.type("这一章真好看")
        host.tap("发送")
        host.await("1条讨论")
        assertTrue(StubBackend.state("discussion").any { it["roomId"].asLong == roomId && it["content"].asString == "这一章真好看" })
        host.back()

        val before = cards()
        host.tap("立即投票")
        host.await("我的投票卡：$before")
        host.tap("投票")
        host.settle()
        assertEquals(before - 1, cards())
        assertEquals(1, StubBackend.state("roomVote").count { it["userId"].asLong == me && it["roomId"].asLong == roomId })

        host.tap("立即投票")
        host.await("获取更多投票卡")
        host.tap("获取更多投票卡")
        host.await("打赏一次作品")
        host.tap("去打赏")
        assertTrue(host.top is RewardActivity)
        host.await("小花 × 0")
        host.tap("打赏")
        host.tap("小花")
        host.tap("打赏 ¥")
        host.await("打赏榜")
        val order = StubBackend.state("order").last()
        assertEquals(listOf(roomId, 1031L, 0L), listOf(order["roomId"].asLong, order["type"].asLong, order["status"].asLong))
    }
}
