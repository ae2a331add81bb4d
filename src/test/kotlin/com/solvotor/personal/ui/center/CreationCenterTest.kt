package com.solvotor.personal.ui.center

import android.app.Application
import app.carousel.BasUiState
import com.solvotor.core.network.repository.cocreation.CoCreationRepositoryImpl
import com.solvotor.core.network.repository.config.AppConfigRepositoryImpl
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

/** P6-P8: the creation centre (income, latest room, recommendations), my rooms, and a room's reward detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreationCenterTest {

    @Test
    fun theCentreShowsMyIncomeAndRoomAndLeadsToMyRoomsAndTheirRewards() {
        // a creator of the stand-in's seed: one story, one party room, an income of 100.00
        val me = runBlocking { StubBackend.login("13800000001") }.userId
        val room = StubBackend.state("room").first { it["userId"].asInt == me }

        val centre = CreationCenterVM(CoCreationRepositoryImpl(), UserRepositoryImpl(), AppConfigRepositoryImpl())
        centre.onEvent(CreationCenterAction.LoadData)
        awaitUntil { centre.uiState.value.basUiState !is BasUiState.Loading }
        with(centre.uiState.value) {
            assertTrue(hasLatestWork)
            assertEquals(room["id"].asLong, latestRoomId)
            assertTrue(recommendedRooms.isNotEmpty())
            assertEquals(String.format("%.2f", StubBackend.state("user").single { it["id"].asInt == me }["income"].asDouble), totalEarnings)
        }

        val rooms = MyWorksListVM(CoCreationRepositoryImpl())
        rooms.onEvent(MyCreationIntent.LoadData)
        awaitUntil { rooms.uiState.value.works.isNotEmpty() }
        assertTrue(rooms.uiState.value.works.any { it.workId == room["id"].asString })

        val rewards = RewardDetailViewModel(CoCreationRepositoryImpl())
        rewards.onEvent(RewardDetailIntent.Init(room["id"].asLong))
        awaitUntil { rewards.uiState.value.basUiState !is BasUiState.Loading }
        val story = StubBackend.state("story").single { it["id"].asInt == room["storyId"].asInt }
        assertEquals(story["name"].asString, rewards.uiState.value.detail.workTitle)
    }
}
