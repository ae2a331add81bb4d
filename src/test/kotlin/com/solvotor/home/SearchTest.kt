package com.solvotor.home

import android.app.Application
import app.carousel.BasUiState
import com.solvotor.core.network.repository.search.SearchRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.home.viewmodel.SearchViewModel
import com.solvotor.home.ui.search.SearchScreen
import com.solvotor.ui.composeHost
import com.solvotor.ui.withRegisteredHost
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import androidx.compose.ui.test.performScrollTo
import com.solvotor.ui.widget.ListState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** Search (H10): everything at once, one kind in pages, the hot list and the kept history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    @Before
    fun login() {
        runBlocking { StubBackend.login("13800000003") }
    }

    private fun vm() = SearchViewModel(SearchRepositoryImpl(), UserRepositoryImpl())

    @Test
    fun searchingFindsAStoryThatOpensItsChatAndKeepsTheKeyword() {
        val vm = vm()
        val chats = mutableListOf<Pair<Int, String>>()
        // the search host's wiring of the screen
        compose.setContent {
            val state by vm.uiState.collectAsState()
            SearchScreen(state, {}, vm::searchAll, vm::searchUser, vm::searchStory, vm::searchRole, vm::clearSearchHistory,
                {}, { type, id, _ -> chats += type to id })
        }
        idleUntil("hot list") { vm.uiState.value.hotPlayList.isNotEmpty() }
        assertTrue(vm.uiState.value.hotPlayList.size <= SearchViewModel.HOT_PLAY_LIMIT)

        compose.onNode(hasSetTextAction()).performTextInput(" 故事1 ")
        compose.onNode(hasSetTextAction()).performImeAction()
        idleUntil("results") { vm.uiState.value.allStories.isNotEmpty() }
        assertEquals(listOf("故事1"), vm.uiState.value.recentSearches)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("《故事1》").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("《故事1》").performScrollTo().performClick()
        val story = StubBackend.state("story").first { it["name"].asString == "故事1" }
        assertEquals(listOf(2 to story["id"].asString), chats)
        // the story tab loads the keyword's stories page by page
        compose.onNodeWithText("故事").performClick()
        idleUntil("story tab") { vm.uiState.value.storyList.isNotEmpty() }
        assertEquals("故事1", vm.uiState.value.storyList.first().name)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("相关故事").fetchSemanticsNodes().isNotEmpty() }

        vm.searchAll("角色")
        idleUntil("roles") { vm.uiState.value.allRoles.isNotEmpty() && !vm.uiState.value.isLoading }
        assertTrue(vm.uiState.value.allRoles.all { it.name!!.contains("角色") })
        // the newest keyword first; a new view model reads the history back
        assertEquals(listOf("角色", "故事1"), vm.uiState.value.recentSearches)
        val again = vm()
        idleUntil("history") { again.uiState.value.recentSearches.size == 2 }
        again.clearSearchHistory()
        idleUntil("cleared") { again.uiState.value.recentSearches.isEmpty() }
    }

    @Test
    fun pagesOfOneKindStopAtTheTotalAndAMissStaysEmpty() {
        val vm = vm()
        vm.searchStory("故事", 1, 2)
        idleUntil("page 1") { vm.uiState.value.storyList.isNotEmpty() }
        val total = vm.uiState.value.storyTotal
        assertTrue(total > 2)
        assertEquals(ListState.LoadMoreState.LoadMoreIdle, vm.uiState.value.storyRequestState)
        var page = 1
        while (vm.uiState.value.storyRequestState != ListState.LoadMoreState.LoadMoreNoMoreData) {
            page++
            vm.searchStory("故事", page, 2)
            idleUntil("page $page") { vm.uiState.value.storyPageNo == page }
        }
        assertEquals(total.toInt(), vm.uiState.value.storyList.size)

        vm.searchUser("没有这个人", 1, 10)
        idleUntil("no users") { vm.uiState.value.basUiState is BasUiState.EmptyState }
        assertTrue(vm.uiState.value.userList.isEmpty())
    }
}
