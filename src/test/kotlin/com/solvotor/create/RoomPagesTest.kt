package com.solvotor.create

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.create.ui.dynamic.DynamicDetailActivity
import com.solvotor.create.ui.dynamic.DynamicDetailViewModel
import com.solvotor.create.ui.heat.HeatForWorkActivity
import com.solvotor.create.ui.inspiration.InspirationActivity
import com.solvotor.create.ui.room.CreateRoomActivity
import com.solvotor.create.ui.room.RoomDetailActivity
import com.solvotor.create.ui.room.member.RoomMemberActivity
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
 * The pages a room's owner reaches: C28 the rank area's ranking and promotion records, C14 the inspiration hub,
 * C16 a dynamic and its comments, C25 a heat boost (paid by Alipay, which is not installed: the
 * order stays unpaid), and the room page's more-menu: C11 publish a task (C13 ended, C12 voted
 * on), C27 the versions, C7 the room's settings and C8 its members.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class RoomPagesTest {

    private fun ownRoom(): AppHost = createTab("13800000001").apply {
        tap("日常")
        await("一起续写故事1")
    }

    /** The seed's room of 故事1, owned by 13800000001. */
    private val room get() = StubBackend.state("story").single { it["name"].asString == "故事1" }["id"].asLong
        .let { story -> StubBackend.state("room").first { it["storyId"].asLong == story } }

    @Test
    fun theInspirationHubShowsTheRoomsDynamics() {
        val host = ownRoom()
        host.tap("灵感主页")
        assertTrue(host.top is InspirationActivity)
        host.tap("动态")
        host.await("欢迎")
        host.tap("欢迎")
        assertTrue(host.top is DynamicDetailActivity)
        host.await("评论 0")
        host.tap("♡ 点赞 0")
        host.await("❤ 已赞")
        host.type("期待下一章")
        host.tap("发送")
        host.await("评论 1")
        // the like made before the comment reloaded the page is still handed back to the hub
        val detail = ViewModelProvider(host.top as ComponentActivity)[DynamicDetailViewModel::class.java]
        assertEquals(true, detail.buildResultIntent()?.getBooleanExtra("result_liked", false))
        val comment = StubBackend.state("dynamicComment").single { it["content"].asString == "期待下一章" }["id"].asLong
        // a reply to it is saved under it, not as a top-level comment
        host.tap("期待下一章")
        host.type("同感")
        host.tap("发送")
        awaitUntil(what = "reply") { StubBackend.state("dynamicComment").any { it["content"].asString == "同感" && it["parentId"].asLong == comment } }
    }

    @Test
    fun theRankAreaShowsTheRankingAndThePromotionRecords() {
        val host = ownRoom()
        // C28: the owner tops the room's contribution ranking; the heat box opens the promotion records
        val owner = StubBackend.state("user").single { it["id"].asLong == room["userId"].asLong }["nickname"].asString
        host.await(owner)
        val row = host.texts().dropWhile { it != owner }
        assertEquals("组长", row[1])
        assertTrue(row[2].endsWith("%"))
        assertTrue(StubBackend.state("promotion").none { it["roomId"].asLong == room["id"].asLong })
        host.tap("100")
        host.await("[加热详情]")
        host.await("暂无数据")
    }

    @Test
    fun aHeatBoostMakesAnOrderThatStaysUnpaidWithoutAlipay() {
        val host = ownRoom()
        host.tap("100")
        host.tap("我要助力加热")
        assertTrue(host.top is HeatForWorkActivity)
        host.await("曝光6小时")
        assertTrue("曝光6小时" in host.texts()) // no separator without a tag
        host.tap("支付宝支付")
        host.settle(1000)
        assertEquals("请先安装支付宝客户端", ShadowToast.getTextOfLatestToast())
        val order = StubBackend.state("order").last { it["roomId"].asLong == room["id"].asLong }
        assertEquals(1041, order["type"].asInt)
        assertEquals(0, order["status"].asInt)
    }

    @Test
    fun theMoreMenuPublishesATaskThatIsEndedAndVotedOnAndListsTheVersions() {
        val host = ownRoom()
        host.tap("更多")
        host.tap("发布任务")
        assertTrue(host.top is CreateTaskActivity)
        host.type("续写第二幕")
        host.type("写出主角的抉择")
        host.tap("确认")
        assertTrue(host.top is RoomDetailActivity)
        assertTrue(StubBackend.state("task").any { it["roomId"].asLong == room["id"].asLong && it["title"].asString == "续写第二幕" })
        host.await("续写第二幕")
        host.type("黑猫一整夜都盯着海面") // a message during the task makes its sender a 共创者
        host.tap("发送")
        host.await("黑猫一整夜都盯着海面")

        // C13 the owner ends it; C12 votes on it
        host.tap("任务")
        host.tap("结束任务")
        host.tap("结束")
        host.await("本次任务完结，请开始投票")
        host.await("任务总结提示") // the summary to vote on shows in the room's chat with its 共创者; its magnifier opens the summary dialog
        awaitUntil(what = "summary's 共创者") { host.settle(100); host.texts().dropWhile { it != "共创者：" }.getOrNull(1) == "[创作者1]" }
        host.tapIconAfter("共创者：")
        awaitUntil(what = "summary dialog") { host.settle(100); "续写第二幕" in host.texts() }
        assertEquals("创作者1", host.texts().last()) // the dialog lists the 共创者
        host.back()
        host.tap("去投票")
        host.tap("认可本次任务")
        host.tap("确认投票")
        val task = StubBackend.state("task").single { it["title"].asString == "续写第二幕" }["id"].asLong
        val vote = StubBackend.state("taskVote").single { it["taskId"].asLong == task }["id"].asLong
        awaitUntil(what = "ballot") { StubBackend.state("ballot").count { it["voteId"].asLong == vote && it["userId"].asLong == room["userId"].asLong } == 1 }

        host.tap("更多")
        host.tap("版本管理")
        assertTrue(host.top is VersionActivity)
        host.await("共创内容管理")
    }

    @Test
    fun theSettingsSaveANewMemberLimit() {
        val host = ownRoom()
        host.tap("更多")
        host.tap("房间设置")
        assertTrue(host.top is CreateRoomActivity)
        host.await("最多 5 人")
        host.tap("人数上限")
        host.tap("4 人")
        host.tap("保存设置")
        assertTrue(host.top is RoomDetailActivity)
        assertEquals(4, room["maxMember"].asInt)

        // C8: the settings' members page lists them under the new limit
        host.tap("更多")
        host.tap("房间设置")
        host.tap("查看")
        assertTrue(host.top is RoomMemberActivity)
        host.await("/4)") // 当前成员(n/4): other tests may have joined
        host.await("创作者1")
    }
}
