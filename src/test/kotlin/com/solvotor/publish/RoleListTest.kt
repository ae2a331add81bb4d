/*
 * Seeds the stub backend through the real repository with 22 published roles and one draft, then
 * drives StoryCreateViewModel through a first load and a load-more. Seeding runs inside
 * runBlocking because the repository calls suspend; the view model then runs its own coroutines,
 * which idleUntil advances until the expected page is in state. The assertions tie page size,
 * server total and load-more state together.
 */
package com.solvotor.publish

import android.app.Application
import com.solvotor.common.model.dto.RoleModelCreateDto
import com.solvotor.common.model.base.ResultWrapper
import com.solvotor.core.network.repository.publish.PublishRepositoryImpl
import com.solvotor.publish.viewmodel.StoryCreateViewModel
import com.solvotor.ui.widget.ListState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** Browsing my roles page by page to pick some for a story (U9). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoleListTest {

    @Test
    fun myPublishedRolesArePagedUntilTheLastOne() {
        runBlocking {
            // The roles below are created under this signed-in account, and the view model later
            // lists that account's roles.
            StubBackend.login("13800000009")
            val repo = PublishRepositoryImpl()
            // 22 is one full page of 20 plus two, so the second page is partial and must end the
            // list.
            repeat(22) { i ->
                val saved = repo.createRoleModel(
                    RoleModelCreateDto(image = "https://img.example/$i.png", name = "配角$i", presume = "第${i}个角色的设定",
                        prologue = "你好", remark = "简介", sex = 1)
                )
                // Every save has to succeed, or the counts of 20 and 22 below would not hold.
                assertTrue(saved is ResultWrapper.Success)
            }
            // a draft is not offered for a story
            repo.createRoleModel(RoleModelCreateDto(image = null, name = "草稿", presume = null, prologue = null, remark = null,
                sex = null, status = 0))
        }
        // A fresh repository instance is enough because the seeded rows live in StubBackend, not
        // in the repository.
        val vm = StoryCreateViewModel(PublishRepositoryImpl())
        vm.onEvent(StoryCreateViewModel.UiEvent.LoadRoles)
        idleUntil("first page") { vm.uiState.value.roles.isNotEmpty() }
        assertEquals(20, vm.uiState.value.roles.size)
        // The total reported by the server is 22, so the draft is not counted there either.
        assertEquals(22, vm.uiState.value.total)
        // Idle rather than no-more, since 20 of 22 leaves two to load.
        assertEquals(ListState.LoadMoreState.LoadMoreIdle, vm.uiState.value.requestState)

        vm.onEvent(StoryCreateViewModel.UiEvent.LoadMoreRoles)
        idleUntil("second page") { vm.uiState.value.roles.size > 20 }
        assertEquals(22, vm.uiState.value.roles.size)
        // After 20 + 2 = 22 rows the state turns to no more data.
        assertEquals(ListState.LoadMoreState.LoadMoreNoMoreData, vm.uiState.value.requestState)
        assertTrue(vm.uiState.value.roles.none { it.name == "草稿" })
    }
}
