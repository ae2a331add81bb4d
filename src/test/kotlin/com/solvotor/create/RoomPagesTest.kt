package com.solvotor.create

import android.content.Intent
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.create.ui.dynamic.DynamicDetailActivity
import com.solvotor.create.ui.heat.HeatForWorkActivity
import com.solvotor.create.ui.inspiration.InspirationActivity
import com.solvotor.create.ui.reading.ReadingActivity
import com.solvotor.create.ui.reward.RewardActivity
import com.solvotor.create.ui.room.RoomDetailActivity
import com.solvotor.create.ui.task.CreateTaskActivity
import com.solvotor.create.ui.version.VersionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/**
 * The pages a room's owner reaches from the room page: C14 the inspiration hub, C16 a dynamic and
 * its comments, C17 a chapter,
 * C24 a reward and C25 a heat boost (both paid by Alipay, which is not installed: the order stays
 * unpaid), and the pages of its more-menu, C11 publish a task and C27 the versions.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class RoomPagesTest {

    private fun ownRoom(): AppHost = createTab("13800000001").apply {
        tap("日常")
        await("一起续写故事1")
    }

    private val roomId get() = StubBackend.state("room").single { it["title"].asString == "故事1共创派对" }["id"].asLong

    @Test
    fun theInspirationHubShowsTheRoomsDynamicsAndAChapterReads() {
        val host = ownRoom()
        host.tap("灵感主页")
        assertTrue(host.top is InspirationActivity)
        host.tap("动态")
        host.await("欢迎")
        host.tap("欢迎")
        assertTrue(host.top is DynamicDetailActivity)
        host.await("欢迎加入故事1的共创")
        host.type("期待下一章")
        host.tap("发送")
        host.await("评论 1")
        assertTrue(StubBackend.state("dynamicComment").any { it["content"].asString == "期待下一章" })
        host.back()
        host.back()
        host.tap("共创内容")
        host.tap("序章")
        assertTrue(host.top is ReadingActivity)
        host.await("故事1的开端，一切从这里开始。")
    }

    @Test
    fun aRewardAndAHeatBoostMakeOrdersThatStayUnpaidWithoutAlipay() {
        val host = ownRoom()
        host.tap("打赏榜")
        assertTrue(host.top is RewardActivity)
        host.await("小花 × 0")
        host.tap("打赏")
        host.tap("小花")
        host.tap("打赏 ¥")
        host.await("打赏榜")
        val reward = StubBackend.state("order").last()
        assertEquals(1031, reward["type"].asInt)
        host.back()

        host.tap("100")
        host.tap("我要助力加热")
        assertTrue(host.top is HeatForWorkActivity)
        host.await("曝光6小时")
        host.tap("支付宝支付")
        host.settle(1000)
        assertEquals("请先安装支付宝客户端", ShadowToast.getTextOfLatestToast())
        val orders = StubBackend.state("order").filter { it["roomId"].asLong == roomId }
        assertEquals(listOf(1031, 1041), orders.takeLast(2).map { it["type"].asInt })
        assertTrue(orders.all { it["status"].asInt == 0 })
    }

    @Test
    fun theMoreMenusPagesPublishATaskAndListTheVersions() {
        val host = ownRoom()
        // the menu's 发布任务 and 版本管理, as the page starts them
        host.top!!.startActivity(Intent(host.top, CreateTaskActivity::class.java).putExtra("extra_room_id", roomId))
        host.settle()
        assertTrue(host.top is CreateTaskActivity)
        host.type("续写第二幕")
        host.type("写出主角的抉择")
        host.tap("确认")
        assertTrue(host.top is RoomDetailActivity)
        assertTrue(StubBackend.state("task").any { it["roomId"].asLong == roomId && it["title"].asString == "续写第二幕" })
        host.await("续写第二幕")

        host.top!!.startActivity(Intent(host.top, VersionActivity::class.java).putExtra("extra_room_id", roomId.toString()))
        host.settle()
        assertTrue(host.top is VersionActivity)
        host.await("共创内容管理")
    }
}
