package com.solvotor.publish

import android.app.Application
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl
import com.solvotor.publish.viewmodel.PublishEffect
import com.solvotor.publish.viewmodel.PublishIntent
import com.solvotor.publish.viewmodel.PublishUiEvent
import com.solvotor.publish.viewmodel.StoryEditEvent
import com.solvotor.publish.viewmodel.StoryModelViewModel
import com.solvotor.publish.viewmodel.StoryPublishViewModel
import com.solvotor.publish.viewmodel.StoryRoleTarget
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** Editing a story, saving it as a draft, and publishing it with a generated cover (U10, U12). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryModelAndPublishTest {

    private val repository = PublishRepositoryImpl()
    private var roleId = 0

    @Before
    fun setUp() {
        runBlocking { StubBackend.login("13800000003") }
        roleId = StubBackend.state("role").first()["id"].asInt
    }

    private fun editor(name: String): Pair<StoryModelViewModel, MutableList<mvi.UiEffect>> {
        val vm = StoryModelViewModel(repository)
        val effects = vm.record(vm.effectFlow)
        vm.onEvent(StoryEditEvent.Init(null))
        vm.onEvent(StoryEditEvent.StoryNameChanged(name))
        vm.onEvent(StoryEditEvent.RoleCreated(StoryRoleCreateVO(roleId, null, "主角", null), StoryRoleTarget.First))
        return vm to effects
    }

    @Test
    fun storyNeedsOpeningContentAndNameBeforeItIsGenerated() {
        val (vm, effects) = editor("")
        vm.onEvent(StoryEditEvent.GenerateStory(opening = " ", remark = "内容"))
        assertEquals("请输入故事开场", effects.await<PublishUiEvent.ShowToast>().message)
        effects.clear()
        vm.onEvent(StoryEditEvent.GenerateStory(opening = "开场", remark = " "))
        assertEquals("请输入故事内容", effects.await<PublishUiEvent.ShowToast>().message)
        effects.clear()
        vm.onEvent(StoryEditEvent.GenerateStory(opening = "开场", remark = "内容"))
        assertEquals("请先输入故事名称", effects.await<PublishUiEvent.ShowToast>().message)
    }

    @Test
    fun draftIsSavedAndThePageExits() {
        val (vm, effects) = editor("草稿故事")
        vm.onEvent(StoryEditEvent.SaveDraftAndExit("第一句", "一些内容"))
        effects.await<PublishUiEvent.ExitPage>()
        val row = StubBackend.state("story").last { it["name"].asString == "草稿故事" }
        assertEquals(0, row["status"].asInt)
        assertEquals("第一句", row["prologue"].asString)
    }

    @Test
    fun storyIsGeneratedThenPublishedWithItsCover() {
        val (vm, effects) = editor("雨夜来信")
        vm.onEvent(StoryEditEvent.GenerateStory(opening = "雨停了。", remark = "一封信改变了小镇"))
        val next = effects.await<PublishUiEvent.NavigateToPublish>()
        assertEquals(listOf(roleId), next.dto.roleIds)

        val publish = StoryPublishViewModel(repository)
        val published = publish.record(publish.effectFlow)
        publish.onEvent(PublishIntent.Init(next.dto, next.taskId ?: -1))
        idleUntil("cover") { !publish.uiState.value.coverUrl.isNullOrBlank() }
        publish.onEvent(PublishIntent.PublishClicked)
        // the published story comes back as a recommendation for the home feed
        val success = published.await<PublishEffect.PublishSuccess>()
        assertTrue(published.any { it is PublishEffect.ShowToast && it.message == "故事发布成功" })
        assertEquals("雨夜来信", success.recommend.name)
        assertEquals(next.dto.id?.toLong(), success.recommend.id)

        val row = StubBackend.state("story").first { it["id"].asInt == next.dto.id }
        assertEquals(1, row["status"].asInt)
        assertEquals(publish.uiState.value.coverUrl, row["cover"].asString)
    }
}
