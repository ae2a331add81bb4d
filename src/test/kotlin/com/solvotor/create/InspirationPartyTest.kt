package com.solvotor.create

import com.solvotor.cocreate.AppRunner
import com.solvotor.create.ui.inspiration.party.InspirationPartyActivity
import com.solvotor.create.ui.room.CreateRoomActivity
import com.solvotor.create.ui.room.RoomDetailActivity
import com.solvotor.publish.ui.PublishActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/**
 * C4 the inspiration party (from the publish entrance), C5 a party created from one of its stories, C6 with an AI
 * cover, and C7 disbanded by its owner.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class InspirationPartyTest {

    @Test
    fun aPartyIsCreatedFromAStoryOfTheInspirationParty() {
        val host = createTab("13930000203")
        host.tap("发布")
        host.tap("创建灵感派对")
        assertTrue(host.top is InspirationPartyActivity)
        host.await("故事4")
        host.tap("[开派对]")
        assertTrue(host.top is CreateRoomActivity)
        host.await("请输入派对名称")
        host.type("雨夜派对")
        // C6: the cover (the story's until then) is made anew by the AI
        host.tapAt(120f, 200f)
        assertTrue(host.top is PublishActivity)
        host.tap("水彩")
        host.tap("确定生成")
        host.await("确定使用")
        host.tap("确定使用")
        assertTrue(host.top is CreateRoomActivity)
        host.type("一起写雨夜的故事")
        host.tap("故事类型")
        host.tap("日常")
        host.tap("确定")
        host.tap("人数上限")
        host.tap("5 人")
        host.tap("我已阅读并同意《共创派对公约》")
        host.tap("创建派对")
        host.await("一起写雨夜的故事")
        assertTrue(host.top is RoomDetailActivity)
        val room = StubBackend.state("room").single { it["title"].asString == "雨夜派对" }
        assertEquals(5, room["maxMember"].asInt)
        val story = StubBackend.state("story").single { it["id"].asLong == room["storyId"].asLong }
        assertTrue(room["cover"].asString.isNotBlank() && room["cover"].asString != story["cover"].asString)

        // C7: its owner disbands it from its settings
        host.tap("更多")
        host.tap("房间设置")
        host.await("派对设置")
        host.tap("解散派对")
        host.tap("确定解散")
        assertTrue(host.top is RoomDetailActivity)
        assertEquals(2, StubBackend.state("room").single { it["title"].asString == "雨夜派对" }["status"].asInt)
    }
}
