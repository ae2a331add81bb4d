package com.solvotor.publish

import android.app.Application
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl
import com.solvotor.publish.viewmodel.RoleCreateViewModel
import com.solvotor.publish.viewmodel.StoryCreateViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** Generating a role or a story from a line of text and waiting for the result (U2, U3). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreationFlowTest {

    @Before
    fun login() {
        runBlocking { StubBackend.login("13800000001") }
    }

    @Test
    fun roleTextIsCheckedThenGeneratedAndPolledToTheRole() {
        val vm = RoleCreateViewModel(PublishRepositoryImpl())
        val effects = vm.record(vm.effectFlow)

        vm.generateRole("  猫侦探 ")
        assertEquals("内容至少 5 个字", effects.await<RoleCreateViewModel.UiEffect.ShowToast>().message)

        vm.generateRole("一只会破案的黑猫侦探")
        val wait = effects.await<RoleCreateViewModel.UiEffect.NavigateToWait>()
        vm.startQuery(wait.taskId)
        val role = effects.await<RoleCreateViewModel.UiEffect.NavigateToRoleModel>().role
        assertTrue((role.id ?: 0) > 0)
        assertTrue(!role.name.isNullOrBlank())
    }

    @Test
    fun storyIsGeneratedWithPickedRolesAndPolledToTheStory() {
        val vm = StoryCreateViewModel(PublishRepositoryImpl())
        val effects = vm.record(vm.effectFlow)

        vm.generateClicked("雨夜", emptyList())
        assertEquals("内容至少 5 个字", effects.await<StoryCreateViewModel.ViewEffect.ShowToast>().message)

        vm.generateClicked("雨夜里的一封无名信", emptyList())
        val wait = effects.await<StoryCreateViewModel.ViewEffect.NavigateToWait>()
        vm.queryResult(wait.taskId)
        val story = effects.await<StoryCreateViewModel.ViewEffect.NavigateToStoryModel>()
        assertTrue(story.storyId > 0)
        assertEquals(story.storyId, StubBackend.state("story").last()["id"].asInt)
    }
}
