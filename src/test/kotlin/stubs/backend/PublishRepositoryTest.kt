/*
 * Walks AI creation through PublishRepositoryImpl and UserRepositoryImpl against StubBackend. A
 * generation request returns a task id, and that id then fetches the generated role, story, images
 * or text. The first test takes a role from generation through images and help text to publishing.
 * It then builds a story on that role and adds a second role, checking the user's work and draft
 * lists along the way. The second test counts and removes drafts of both kinds, then checks the
 * polish, voice and cover helpers.
 */
package stubs.backend

import android.app.Application
import com.solvotor.common.model.base.NetworkException
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.common.model.dto.CreateStoryDto
import com.solvotor.common.model.dto.GenerateRoleImageDto
import com.solvotor.common.model.dto.RoleHelpWriteDto
import com.solvotor.common.model.dto.RoleModelCreateDto
import com.solvotor.common.model.dto.StoryRoleCreateDto
import com.solvotor.common.model.dto.VoiceGenerateDto
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The AI role and story creation paths (PublishRepositoryImpl) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PublishRepositoryTest {

    private val publish = PublishRepositoryImpl()
    private val users = UserRepositoryImpl()

    private fun <T> ResultWrapper<T>.ok(): T = (this as? ResultWrapper.Success)?.data ?: error("expected success, got $this")

    @Test
    fun generateEditAndPublishARoleAndAStory() = runBlocking<Unit> {
        val me = StubBackend.login("13940000001").userId
        // Generating from input text returns only a task id; the role itself is fetched with that
        // id next.
        val roleTask = publish.fetchRoleGenerateInfoByParams(mapOf("inputText" to "爱看星星的少年")).ok().taskId!!
        val generated = publish.fetchRoleGenerateInfo(roleTask).ok()
        // A finished generation reports status 100, and the draft role's presume contains the
        // input text.
        assertEquals(100, generated.status)
        assertTrue(generated.role!!.presume!!.contains("爱看星星的少年"))
        // the role's own task has no image list: its avatar is an image made for it
        assertTrue(publish.fetchGeneratedTextByParams(mapOf("taskId" to roleTask)).ok().endsWith(".png"))
        val help = publish.writeRoleHelp(RoleHelpWriteDto(roleName = "阿星")).ok()
        assertTrue(help.prologue!!.contains("阿星"))
        // The image task returns four URLs; the same task id fetches them again, and its text
        // result is the first URL.
        val images = publish.generateRoleImage(GenerateRoleImageDto("1", "少年和星空", false, "", listOf(1))).ok()
        assertEquals(4, images.imgUrls!!.size)
        assertEquals(images.imgUrls, publish.fetchGenerateRoleImage(images.taskId!!).ok().imgUrls)
        assertEquals(images.imgUrls!![0], publish.fetchGeneratedTextByParams(mapOf("taskId" to images.taskId!!)).ok())

        // the draft is on the user's draft list until it is published
        val roleId = generated.role!!.id!!
        // While unpublished, the generated role is the only entry on the user's draft list; the
        // Int id is widened to compare with the list's Long ids.
        assertEquals(listOf(roleId.toLong()), users.fetchUserWorks("1").ok().list.map { it.id })
        // Publishes the draft with the first generated image and voice_2; both are read back from
        // the role next.
        publish.createRoleModel(RoleModelCreateDto(roleId, images.imgUrls!![0], "阿星", help.presume, help.prologue, help.remark, 1, "voice_2", 1)).ok()
        val role = publish.fetchRoleItem(roleId).ok()
        assertEquals("voice_2", role.ttsVoice!!.voiceCode)
        assertEquals("阿星", publish.fetchUserRecommendations(roleId, 1).ok().name)
        // A role list filtered by this user's id holds only the published role.
        assertEquals(listOf(roleId), publish.fetchRoleList(mapOf("pageNo" to 1, "pageSize" to 10, "userId" to me)).ok().list!!.map { it.id })

        // Passing roleIds makes the generated story's roleList hold exactly that role.
        val storyTask = publish.fetchStoryGenerateInfoByParams(mapOf("inputText" to "星空下的约定", "roleIds" to listOf(roleId))).ok().taskId!!
        val story = publish.fetchStoryGenerateInfo(storyTask).ok().story!!
        assertEquals(listOf(roleId), story.roleList!!.map { it!!.id })
        val cover = publish.fetchStoryImageByParams(mapOf("taskId" to storyTask)).ok().imgUrls!![0]
        // publishing a story needs at least one role
        val refused = publish.createStory(CreateStoryDto(id = story.id, name = story.name!!, status = 1, roleIds = emptyList()))
        assertEquals(1_011_004, ((refused as ResultWrapper.Failure).exception as NetworkException.BusinessError).code)
        // This call passes its fields by position: the story id, name, cover, prologue, the role
        // id, remark, status 1, and a non-empty roleIds list.
        publish.createStory(CreateStoryDto(story.id, story.name!!, cover, story.prologue, roleId, story.remark, 1, listOf(roleId))).ok()
        assertEquals(cover, publish.fetchStoryItem(story.id!!).ok().cover)
        val extra = publish.createStoryRole(StoryRoleCreateDto(story.id, images.imgUrls!![1], "阿月", "阿星的朋友")).ok()
        assertEquals(listOf(roleId.toLong(), extra.roleId!!.toLong()), StubBackend.state("story").single { it["id"].asInt == story.id }["roleIds"].asJsonArray.map { it.asLong })
        assertEquals(3, users.fetchUserWorkList(me.toString(), "1", "10").ok().total)
        // The draft list is empty once everything is published.
        assertEquals(0, users.fetchUserWorks("1").ok().total)
    }

    @Test
    fun draftsPolishVoicesAndCovers() = runBlocking<Unit> {
        StubBackend.login("13940000011")
        val draft = publish.fetchStoryGenerateInfoByStringParams(mapOf("inputText" to "雨夜来信")).ok().story!!.id!!
        val draftRole = publish.fetchRoleGenerateInfoByParams(mapOf("inputText" to "送信人")).ok()
        // The story draft and the role draft are both counted as drafts.
        assertEquals(2, users.fetchUserWorks("1").ok().total)
        // my work list opens with one draft tile (status 0, the newest) and the drafts' count: the centre's 草稿*2
        val works = users.fetchUserWorkList(null, "1", "10").ok()
        assertEquals(listOf(draftRole.role!!.id!!.toLong() to 0L), works.list.map { it.id to it.status })
        // draftCount is 2 even though the list shows only one tile.
        assertEquals(2L, works.draftCount)
        // As the zero totals below show, these two calls, given the story draft's id and the role
        // draft's id, remove both drafts.
        users.blockUser(draft.toLong()).ok()
        users.unblockUser(draftRole.role!!.id!!.toLong()).ok()
        assertEquals(0, users.fetchUserWorks("1").ok().total)
        assertEquals(0, users.fetchUserWorkList(null, "1", "10").ok().total)

        // With type 2, polishing trims the surrounding spaces and ends the text with a full stop.
        assertEquals("天空很蓝。", publish.polishText(mapOf("type" to 2, "text" to "  天空很蓝 ")).ok().polishedText)
        // Generates a voice from voice_1 mixed with voice_2 at weight 0.5; the result carries both
        // a .wav URL and base64 audio.
        val voice = publish.generateVoice(VoiceGenerateDto("voice_1", listOf("voice_2"), listOf(0.5f), 120, 100, true)).ok()
        assertTrue(voice.audioUrl!!.endsWith(".wav"))
        assertTrue(voice.audioBase64!!.startsWith("UklGR")) // the same tone, "RIFF..."
        // The generated voice is then the only voice fetchVoices returns.
        assertEquals(listOf(voice.voiceCode), publish.fetchVoices().ok().map { it.voiceCode })
        // A cover made from a name and a prologue returns a task id that fetches the same image
        // URLs again.
        val cover = publish.fetchStoryImageByStringParams(mapOf("name" to "雨夜", "prologue" to "信到了")).ok()
        assertEquals(cover.imgUrls, publish.fetchStoryImage(cover.taskId!!).ok().imgUrls)
    }
}
