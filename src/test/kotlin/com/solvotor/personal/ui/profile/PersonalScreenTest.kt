package com.solvotor.personal.ui.profile

import android.app.Application
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.onNodeWithText
import api.PublishApi
import com.solvotor.common.model.dto.RoleModelCreateDto
import com.solvotor.core.network.call.NetworkClient
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.personal.awaitUntil
import com.solvotor.personal.noNavigation
import com.solvotor.personal.ui.PersonalScreen
import com.solvotor.personal.ui.PersonalVM
import com.solvotor.personal.ui.ProfileEvent
import com.solvotor.ui.composeHost
import com.solvotor.ui.withRegisteredHost
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** P1: the personal centre shows who I am and my works. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PersonalScreenTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    @Test
    fun theCentreShowsMyNameAndMyPublishedRole() {
        runBlocking {
            StubBackend.login("13750000140")
            NetworkClient.createService(PublishApi::class.java)
                .addRole(RoleModelCreateDto(image = null, name = "雾港信使", presume = "好奇", prologue = "你好", remark = null, sex = 2, status = 1))
        }
        val vm = PersonalVM(UserRepositoryImpl(), CoCreationRepositoryImpl(), RecreationRepositoryImpl(), AppConfigRepositoryImpl())
        compose.setContent {
            PersonalScreen(vm, noNavigation(), noNavigation(), noNavigation(), { _, _, _ -> }, {}, {})
        }
        vm.onEvent(ProfileEvent.LoadDate)
        awaitUntil { vm.uiState.value.personaDate.works.isNotEmpty() && vm.uiState.value.personaDate.nickName.isNotEmpty() }
        compose.onNodeWithText("用户0140").assertExists()
        // The works pager lies below the header and the banner: scroll the list down to it.
        compose.onAllNodes(hasScrollToKeyAction())[0].performScrollToKey("personal_pager")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("雾港信使").fetchSemanticsNodes().isNotEmpty() }
    }
}
