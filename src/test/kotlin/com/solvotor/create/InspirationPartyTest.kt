package com.solvotor.create

import com.solvotor.cocreate.AppRunner
import com.solvotor.create.ui.inspiration.party.InspirationPartyActivity
import com.solvotor.create.ui.room.CreateRoomActivity
import com.solvotor.create.ui.room.RoomDetailActivity
import com.solvotor.create.ui.inspiration.InspirationActivity
import com.solvotor.create.ui.post.PostActivity
import com.solvotor.create.ui.post.PostViewModel
import com.solvotor.create.ui.preivew.MediaPreviewActivity
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import com.solvotor.publish.ui.PublishActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/**
 * C4 the inspiration party (from the publish entrance), C5 a party created from one of its stories, C6 with an AI
 * cover, C7 disbanded by its owner, C15 a dynamic posted in the ended party's hub with C29 a preview
 * that deletes a picked image.
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class InspirationPartyTest {

    @Test
    fun aPartyIsCreatedFromAStoryOfTheInspirationParty() {
        val host = createTab("13930000203", consent = false) // the SDKs, OSS uploads among them, start on consent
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

        // C15: the ended party's hub takes a dynamic; C29: its image is previewed and deleted first
        host.tap("灵感主页")
        assertTrue(host.top is InspirationActivity)
        host.tap("动态")
        host.tap("发布")
        assertTrue(host.top is PostActivity)
        val post = ViewModelProvider(host.top as ComponentActivity)[PostViewModel::class.java]
        fun pick(name: String) = post.addMedia(listOf(LocalMedia().apply { // the picker hands back the chosen image
            path = File(host.top!!.cacheDir, "$name.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }.absolutePath
            mimeType = "image/png"
        }))
        pick("rain1")
        host.settle()
        host.tapAt(132f, 228f)
        assertTrue(host.top is MediaPreviewActivity)
        host.tap("删除")
        host.tap("确定")
        assertTrue(host.top is PostActivity)
        assertTrue(post.state.value.mediaItems.isEmpty())
        pick("rain2")
        host.type("雨夜的灵感")
        host.type("窗外的雨一直下")
        awaitUntil(what = "upload") { post.state.value.isReadyToPublish }
        host.tap("发布")
        assertTrue(host.top is InspirationActivity)
        assertTrue(StubBackend.state("dynamic").any { it["roomId"].asLong == room["id"].asLong && it["title"].asString == "雨夜的灵感" })
    }
}
