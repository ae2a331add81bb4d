package com.solvotor.recreation

import android.app.Application
import com.solvotor.core.network.repository.recreation.RecreationRepositoryImpl
import com.solvotor.core.network.repository.search.SearchRepositoryImpl
import com.solvotor.recreation.RecreationTestSupport.awaitUntil
import com.solvotor.recreation.ui.RecreationEvent
import com.solvotor.recreation.ui.RecreationViewModel
import com.solvotor.recreation.ui.search.SearchAction
import com.solvotor.recreation.ui.search.WorkSearchViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecreationViewModelsTest {
    private var me = 0L

    @Before
    fun setUp() {
        me = RecreationTestSupport.signIn()
    }

    @Test
    fun featuredWorksLoadAndALikeReachesTheBackend() {
        val vm = RecreationViewModel(RecreationRepositoryImpl())
        awaitUntil("featured works") { vm.uiState.value.featuredWorks.isNotEmpty() }
        val work = vm.uiState.value.featuredWorks.first { it.liked != true }
        vm.onEvent(RecreationEvent.ToggleFeaturedWorkLike(work))
        awaitUntil("like") { vm.uiState.value.featuredWorks.first { it.id == work.id }.liked == true }
        assertTrue(StubBackend.state("like").any { it["kind"].asString == "work" && it["targetId"].asLong == work.id && it["userId"].asLong == me })
    }

    @Test
    fun searchFindsWorksAndKeepsTheKeywordInHistory() {
        val vm = WorkSearchViewModel(RecreationRepositoryImpl(), SearchRepositoryImpl())
        awaitUntil("quality works") { vm.uiState.value.qualityWorks.isNotEmpty() }
        vm.onEvent(SearchAction.Search("作品1"))
        awaitUntil("search results") { vm.uiState.value.searchWorks.isNotEmpty() }
        assertTrue(vm.uiState.value.searchWorks.all { it.title.orEmpty().contains("作品1") })
        assertEquals("作品1", vm.uiState.value.recentSearches.first())
    }
}
