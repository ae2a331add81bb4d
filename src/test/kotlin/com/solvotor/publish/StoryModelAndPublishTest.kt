/*
 * Checks that StoryModelViewModel refuses to generate a story until opening, content and name are
 * all present, checking them in that order. The editor helper builds a view model, starts
 * recording its effects, initialises it, sets the story name and attaches an existing role as the
 * first role. Each test then sends GenerateStory events and reads the toast it produced.
 */
package com.solvotor.publish

import android.app.Application
import com.solvotor.common.model.vo.StoryRoleCreateVO
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl
import com.solvotor.publish.viewmodel.PublishUiEvent
import com.solvotor.publish.viewmodel.StoryEditEvent
import com.solvotor.publish.viewmodel.StoryModelViewModel
import com.solvotor.publish.viewmodel.StoryRoleTarget
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** A story is generated only with an opening, content and a name (U10). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryModelAndPublishTest {

    private val repository = PublishRepositoryImpl()
    private var roleId = 0

    @Before
    fun setUp() {
        runBlocking { StubBackend.login("13800000003") }
        // Takes the first role row in the stub backend, so at least one role must already exist
        // for this account's data.
        roleId = StubBackend.state("role").first()["id"].asInt
    }

    /**
     * Returns the view model with its own effect list, so each call starts from a new editor.
     */
    private fun editor(name: String): Pair<StoryModelViewModel, MutableList<mvi.UiEffect>> {
        val vm = StoryModelViewModel(repository)
        val effects = vm.record(vm.effectFlow)
        // Init with null is sent before the other edit events.
        vm.onEvent(StoryEditEvent.Init(null))
        vm.onEvent(StoryEditEvent.StoryNameChanged(name))
        // A role is attached as the first role, so a missing role is not what the checks below
        // report.
        vm.onEvent(StoryEditEvent.RoleCreated(StoryRoleCreateVO(roleId, null, "主角", null), StoryRoleTarget.First))
        return vm to effects
    }

    @Test
    fun storyNeedsOpeningContentAndNameBeforeItIsGenerated() {
        // An empty name leaves the name check as the one the third submit must fail on.
        val (vm, effects) = editor("")
        // An opening of a single space counts as empty and is reported first.
        vm.onEvent(StoryEditEvent.GenerateStory(opening = " ", remark = "内容"))
        assertEquals("请输入故事开场", effects.await<PublishUiEvent.ShowToast>().message)
        // Cleared so the next await does not return the previous toast.
        effects.clear()
        vm.onEvent(StoryEditEvent.GenerateStory(opening = "开场", remark = " "))
        assertEquals("请输入故事内容", effects.await<PublishUiEvent.ShowToast>().message)
        effects.clear()
        vm.onEvent(StoryEditEvent.GenerateStory(opening = "开场", remark = "内容"))
        assertEquals("请先输入故事名称", effects.await<PublishUiEvent.ShowToast>().message)
    }


}
