/*
 * Drives the publishing flows through the full app on a tall screen. Before each test a seeded
 * creator's session is opened and the teen-mode prompt is marked dismissed for today. The app is
 * then launched, 发布 is tapped, and the ids already in the role and story tables are recorded.
 * After each test, every role or story id outside that record is deleted by a POST to StubBackend
 * with the user's bearer token. until() polls every 200 ms for up to 20 seconds. On timeout it
 * reports the latest toast and the screen. The helpers build roles, avatars and stories from fixed
 * text that the tests check against StubBackend's rows.
 */
package com.solvotor.publish

import android.widget.EditText
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.cocreate.session
import com.solvotor.common.utils.TeenagerDialogPrefs
import com.solvotor.common.utils.UserUtil
import com.solvotor.home.ui.chat.ChatActivity
import com.solvotor.personal.ui.certified.CertifiedTypeActivity
import java.net.HttpURLConnection
import java.net.URL
import com.solvotor.publish.ui.AiHelperActivity
import com.solvotor.publish.ui.PublishActivity
import com.solvotor.publish.ui.PublishEntranceActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/**
 * The publish jobs as a user drives them: the app started from its launcher with a creator
 * logged in, the bottom bar's 发布, then the entrance's buttons (a tall screen shows whole forms).
 */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class PublishJobsTest {
    private lateinit var host: AppHost

    @Before
    fun start() {
        session("13800000001")
        // the teen-mode prompt was answered today
        runBlocking { TeenagerDialogPrefs.saveDismissedDate() }
        host = AppHost().launch()
        host.tap("发布")
        // The ids are recorded after launch and the first tap. Any id that appears later is
        // treated as made by the test and deleted by unpublish.
        seeded = listOf("role", "story").associateWith { t -> StubBackend.state(t).map { it["id"].asInt }.toSet() }
    }

    private lateinit var seeded: Map<String, Set<Int>>

    /** Takes back what the test made, so the shared stand-in's feeds stay as the seed made them for the other tests. */
    @After
    fun unpublish() {
        // The token comes from the session still open at the end of the test and is reused for
        // every delete.
        val token = runBlocking { UserUtil.getAccessToken() }
        listOf("story", "role").forEach { table ->
            StubBackend.state(table).map { it["id"].asInt }.filter { it !in seeded.getValue(table) }.forEach { id ->
                val conn = URL(StubBackend.start() + "app-api/user/talrifen-$table/delete/$id").openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.setRequestProperty("Authorization", "Bearer $token")
                // Reading the input stream sends the request, and HttpURLConnection throws on an
                // error status. A failed delete therefore fails the test in @After.
                conn.inputStream.use { it.readBytes() }
            }
        }
    }

    private fun until(what: String, done: () -> Boolean) {
        // The 20-second limit counts from each call, so a chain of until calls can take 20 seconds
        // per step.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // check builds the message only on failure, so the screen dump is taken just when the
            // wait runs out.
            check(System.currentTimeMillis() < end) { "no $what (toast ${ShadowToast.getTextOfLatestToast()}) on\n${host.screen()}" }
            host.settle(200)
        }
    }

    /**
     * Passes when any shown text contains the given text, so a label with extra words still
     * counts.
     */
    private fun waitFor(text: String) = until("\"$text\"") { host.texts().any { text in it } }

    private fun roleFromALine() {
        host.tap("创建虚拟角色")
        host.type("一只会破案的黑猫侦探")
        host.tap("确定生成")
        waitFor("生成角色")
    }

    /** A generated role comes with an avatar made for it; its edit icon opens the image sheet. */
    private fun editAvatar() {
        waitFor("[edit]")
        host.tap("[edit]")
    }

    private fun storyWithRole1() {
        host.tap("创建故事")
        host.tap("可参与角色")
        host.tap("Add")
        waitFor("角色1")
        host.tap("角色1")
        host.tap("确定（1）")
        host.type("雨夜里的一封无名信")
        host.tap("确定生成")
        waitFor("生成故事")
    }

    @Test
    fun u1EntranceOffersTheCreationsAndAsksForCertification() {
        assertTrue(host.top is PublishEntranceActivity)
        // the stand-in switches certification on and this creator is not certified yet
        assertTrue(listOf("创建虚拟角色", "创建故事", "创建灵感派对", "[去认证]").all { it in host.texts() })
        // posting image works asks an uncertified creator to certify first
        host.tap("发布你的影像作品")
        assertTrue(host.top is CertifiedTypeActivity)
        assertTrue("选择认证类型" in host.texts())
    }

    @Test
    fun u2ARoleIsGeneratedFromALineOfText() {
        roleFromALine()
        val role = StubBackend.state("role").last()
        // The last role row is taken as the one just generated. Its name and presume must both be
        // on screen.
        assertTrue(role["name"].asString in host.texts())
        assertTrue(role["presume"].asString in host.texts())
    }

    @Test
    fun u3AStoryIsGeneratedFromALineWithPickedRoles() {
        storyWithRole1()
        val story = StubBackend.state("story").last()
        assertTrue(story["name"].asString in host.texts())
        val role1 = StubBackend.state("role").first { it["name"].asString == "角色1" }
        // roleIds must be exactly a one-element list holding 角色1's id.
        assertEquals(listOf(role1["id"].asInt), story["roleIds"].asJsonArray.map { it.asInt })
    }

    @Test
    fun u4ARoleGetsAnAiAvatarAndAVoiceAndIsPublished() {
        roleFromALine()
        host.tap("一个关于“一只会破案的黑猫侦探”的角色。")
        host.type("雨夜里替人破案的黑猫。")
        editAvatar()
        host.tap("输入你想象中的信息")
        host.type("一只戴礼帽的黑猫")
        host.tap("确定生成")
        waitFor("确定使用")
        host.tap("确定使用")
        waitFor("点击选择角色音色")
        host.tap("点击选择角色音色")
        waitFor("少年音")
        host.tap("Unselected")
        // its preview plays, then ends
        host.tap("点击试听")
        waitFor("播放中")
        waitFor("点击试听")
        host.tap("确定音色")
        waitFor("生成角色")
        host.tap("生成角色")
        waitFor("创建虚拟角色")
        val role = StubBackend.state("role").last()
        // status 1 is the published value, against the 0 that drafts carry in these tests.
        assertEquals(1, role["status"].asInt)
        assertEquals("雨夜里替人破案的黑猫。", role["remark"].asString)
        assertTrue(role["image"].asString.isNotBlank() && role["voiceCode"].asString.isNotBlank())
    }

    @Test
    fun u5TheAiFillsTheRoleFieldsFromItsName() {
        host.tap("创建虚拟角色")
        host.tap("模版创建")
        host.type("黑猫侦探")
        host.tap("AI协助")
        // the help offers the fields already filled in
        assertTrue("角色名字" in host.texts())
        host.tap("确定")
        waitFor("黑猫侦探：")
        // The AI fill is proven by a text starting with 我是黑猫侦探, built from the typed name.
        assertTrue(host.texts().any { it.startsWith("我是黑猫侦探") })
    }

    @Test
    fun u6AnImageIsGeneratedFromADescriptionAndAStyle() {
        roleFromALine()
        editAvatar()
        host.tap("输入你想象中的信息")
        host.type("一只戴礼帽的黑猫")
        host.tap("[AI帮写]")
        host.tap("确定")
        // The polished text differs from the typed one by a trailing 。, which tells the AI帮写
        // result apart from the input.
        until("the polished text") { "一只戴礼帽的黑猫。" in host.texts() }
        host.tap("厚涂")
        host.tap("确定生成")
        waitFor("确定使用")
        assertTrue("一只戴礼帽的黑猫。" in host.texts())
        val task = StubBackend.state("aiTask").last()
        // The task's string form is also the assertion message, so a failure shows the whole row.
        assertTrue(task.toString(), task.toString().contains("一只戴礼帽的黑猫"))
    }

    @Test
    fun u7MoreImagesAndARegeneratedSetComeBeforeOneIsUsed() {
        roleFromALine()
        editAvatar()
        host.tap("输入你想象中的信息")
        host.type("雪山上的小屋")
        host.tap("确定生成")
        waitFor("确定使用")
        // A lambda, so each call re-reads the aiTask table. It counts the tasks whose inputText
        // contains the description.
        val tasks = { StubBackend.state("aiTask").count { "雪山上的小屋" in it["inputText"].asString } }
        val first = tasks()
        host.tap("[add]")
        // [add] must add exactly one task, so the count goes from first to first + 1.
        until("more images") { tasks() == first + 1 }
        // the description editor regenerates
        host.tap("封面描述：")
        host.tap("重新生成")
        // 重新生成 must add one more task, reaching first + 2. Its button must also leave the screen,
        // so the editor is closed before 确定使用 is tapped.
        until("a regenerated set") { tasks() == first + 2 && "重新生成" !in host.texts() }
        host.tap("确定使用")
        waitFor("[edit]")
        assertTrue("角色设定" in host.texts())
    }

    @Test
    fun u9MyRolesAreListedAndIntroduced() {
        host.tap("创建故事")
        host.tap("可参与角色")
        host.tap("Add")
        waitFor("角色1")
        host.tap("More")
        waitFor("角色介绍")
        assertTrue("角色1的设定：好奇心旺盛的旅人。" in host.texts())
    }

    @Test
    fun u10AStoryDraftIsSavedOnExit() {
        storyWithRole1()
        host.tap("Close")
        host.tap("保存并退出")
        val story = StubBackend.state("story").last()
        // status 0 marks the story as a saved draft, and the app must be back on the entrance
        // page.
        assertEquals(0, story["status"].asInt)
        assertTrue(host.top is PublishEntranceActivity)
    }

    @Test
    fun u11AStoryGetsARoleOfItsOwn() {
        storyWithRole1()
        // the story editor's add tile, an icon under 参与角色
        host.tapIconAfter("参与角色")
        waitFor("生成角色")
        host.type("雨夜信使")
        host.type("替人送信的少年信使")
        host.tap("创建形象")
        host.tap("输入你想象中的信息")
        host.type("提着灯的少年信使")
        host.tap("确定生成")
        waitFor("确定使用")
        host.tap("确定使用")
        waitFor("生成角色")
        host.tap("生成角色")
        // The wait is on the server row, not the screen. Only then is the last role row taken as
        // the story's new role.
        until("the story's role") { StubBackend.state("role").any { it["name"].asString == "雨夜信使" } }
        val role = StubBackend.state("role").last()
        // the draft keeps the picked 角色1 beside the story's own role
        waitFor("生成故事")
        host.tap("Close")
        host.tap("保存并退出")
        val role1 = StubBackend.state("role").first { it["name"].asString == "角色1" }
        // containsAll ignores order and any extra ids, but needs both the new role and 角色1.
        assertTrue(StubBackend.state("story").last()["roleIds"].asJsonArray.map { it.asInt }.containsAll(listOf(role["id"].asInt, role1["id"].asInt)))
    }

    @Test
    fun u12AStoryIsPublishedWithItsAiCover() {
        storyWithRole1()
        host.tap("生成故事")
        waitFor("预览")
        // the preview chat has no back arrow; its close button leaves without publishing
        host.tap("预览")
        until("the preview") { host.top is ChatActivity }
        host.tap("[朗读]")
        until("the publish page") { host.top is PublishActivity }
        host.tap("发布")
        // The story's status is polled until it turns 1 before the toast and cover are checked.
        until("the story published") { StubBackend.state("story").last()["status"].asInt == 1 }
        assertEquals("故事发布成功", ShadowToast.getTextOfLatestToast())
        assertTrue(StubBackend.state("story").last()["cover"].asString.isNotBlank())
        // the home feed opens on the story just published
        host.tap("[关闭]")
        // The name must appear wrapped in 《》, so the feed must show the story just published under
        // its title marks.
        assertTrue("《${StubBackend.state("story").last()["name"].asString}》" in host.texts())
    }

    @Test
    fun u13TheAssistantsReplyBecomesARole() {
        host.tap("创建虚拟角色")
        // the role tab's AI button, an icon beside 模版创建
        host.tapIconAfter("模版创建")
        assertTrue(host.top is AiHelperActivity)
        host.type("我想写一个会破案的黑猫")
        // the send button sends once the welcome is fully typed
        val input = host.top!!.findViewById<EditText>(com.solvotor.cocreate.R.id.etInput)!!
        // The tap sits inside the polling lambda, so 发送 is retried until the input field empties.
        // An empty field is taken as the message being sent.
        until("the message sent") {
            host.tap("[发送]")
            input.text.isEmpty()
        }
        waitFor("Generate")
        host.tap("Generate")
        waitFor("Confirm")
        host.tap("Confirm")
        waitFor("生成角色")
        assertTrue(host.top is PublishActivity)
        // The last role row's name must appear on the publish form the assistant's reply opened.
        assertTrue(StubBackend.state("role").last()["name"].asString in host.texts())
    }
}
