package com.solvotor.create

import com.solvotor.cocreate.AppRunner
import com.solvotor.create.ui.inspiration.party.InspirationPartyActivity
import com.solvotor.create.ui.room.CreateRoomActivity
import com.solvotor.create.ui.room.RoomDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** C4 the inspiration party (from the publish entrance) and C5 a party created from one of its stories. */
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
    }
}
