package com.solvotor.personal.ui.story

import android.app.Application
import api.PublishApi
import com.solvotor.common.model.dto.RoleModelCreateDto
import com.solvotor.core.network.call.NetworkClient
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P22: my unpublished roles and stories are listed as drafts, and a deleted draft is gone. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryDraftTest {

    @Test
    fun aSavedDraftIsListedAndDeletingRemovesIt() {
        val roleId = runBlocking {
            StubBackend.login("13750000080")
            NetworkClient.createService(PublishApi::class.java)
                .addRole(RoleModelCreateDto(image = null, name = "未完成的角色", presume = null, prologue = null, remark = null, sex = 1, status = 0))
                .body()!!.data!!
        }
        val vm = StoryDraftVM(UserRepositoryImpl())
        vm.onEvent(StoryDraftEvent.LoadData)
        awaitUntil { vm.uiState.value.items.isNotEmpty() }
        val draft = vm.uiState.value.items.single()
        assertEquals("未完成的角色", draft.title)
        assertEquals(1L, draft.type)

        vm.onEvent(StoryDraftEvent.OnDeleteDraft(draft.id))
        awaitUntil { vm.uiState.value.items.isEmpty() }
        assertTrue(StubBackend.state("role").none { it["id"].asInt == roleId })
    }
}
