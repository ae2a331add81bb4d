package com.solvotor.personal.ui.profile

import android.app.Application
import api.PublishApi
import com.solvotor.common.model.dto.RoleModelCreateDto
import com.solvotor.core.network.call.NetworkClient
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.ui.OtherPersonalVM
import com.solvotor.personal.ui.PersonalEvent
import com.solvotor.personal.ui.PersonalVM
import com.solvotor.personal.ui.ProfileEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P2 and P3: deleting a work of my centre, and someone else's profile (follow, block). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileTest {

    @Test
    fun deletingMyPublishedRoleRemovesItHereAndOnTheServer() {
        val roleId = runBlocking {
            StubBackend.login("13750000120")
            NetworkClient.createService(PublishApi::class.java)
                .addRole(RoleModelCreateDto(image = null, name = "星港旅人", presume = "好奇", prologue = "你好", remark = null, sex = 1, status = 1))
                .body()!!.data!!
        }
        val vm = PersonalVM(UserRepositoryImpl(), CoCreationRepositoryImpl(), RecreationRepositoryImpl(), AppConfigRepositoryImpl())
        vm.onEvent(ProfileEvent.LoadDate)
        awaitUntil { vm.uiState.value.personaDate.works.isNotEmpty() }
        val work = vm.uiState.value.personaDate.works.single()

        vm.onEvent(ProfileEvent.OnDeleteWork(work.id))
        awaitUntil { vm.uiState.value.personaDate.works.isEmpty() }
        assertTrue(StubBackend.state("role").none { it["id"].asInt == roleId })
    }

    @Test
    fun followingAndBlockingSomeoneShowsOnTheirProfile() {
        val other = runBlocking { StubBackend.login("13750000121") }.userId
        runBlocking { StubBackend.login("13750000122") }
        val vm = OtherPersonalVM(UserRepositoryImpl(), RecreationRepositoryImpl())
        vm.onEvent(PersonalEvent.SetUserParams(other.toString(), true))
        vm.onEvent(PersonalEvent.LoadDate)
        awaitUntil { vm.uiState.value.personaDate.nickName.isNotEmpty() }
        assertEquals("用户0121", vm.uiState.value.personaDate.nickName)
        assertEquals(0, vm.uiState.value.personaDate.fansCount)

        vm.onEvent(PersonalEvent.OnFollowClick)
        awaitUntil { vm.uiState.value.personaDate.fansCount == 1 }

        // blocking drops the follow; blocking again lifts the block
        vm.onEvent(PersonalEvent.OnBlockClick)
        awaitUntil { vm.uiState.value.personaDate.blackFlag && vm.uiState.value.personaDate.fansCount == 0 }
        vm.onEvent(PersonalEvent.OnBlockClick)
        awaitUntil { !vm.uiState.value.personaDate.blackFlag }
        assertFalse(vm.uiState.value.personaDate.blackFlag)
    }
}
