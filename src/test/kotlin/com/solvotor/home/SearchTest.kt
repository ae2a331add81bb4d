/*
 * Drives search two ways: through the running app, with AppHost taps, typed text and the
 * keyboard's action key, and directly through a SearchViewModel. Each step waits on visible texts
 * or view-model state, because the stub backend answers on other threads. The screen test runs one
 * session from start to end: the results, the story tab, a return to 全部, clearing and searching
 * again, and reopening search to see the history. The view-model test pages stories two at a time
 * until the request state reports no more data, then checks that a search with no hits ends in an
 * empty state.
 */
package com.solvotor.home

import app.carousel.BasUiState
import com.solvotor.cocreate.AppHost
import com.solvotor.cocreate.AppRunner
import com.solvotor.core.network.repository.search.SearchRepositoryImpl
import com.solvotor.core.network.repository.user.UserRepositoryImpl
import com.solvotor.home.ui.chat.ChatActivity
import com.solvotor.home.ui.search.SearchActivity
import com.solvotor.home.viewmodel.SearchViewModel
import com.solvotor.ui.widget.ListState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.backend.StubBackend

/** Search (H10): everything at once, one kind in pages, the hot list and the kept history. */
@RunWith(AppRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class SearchTest {

    @Before
    fun login() {
        // Runs before each test, so both tests start logged in as this stub user.
        signIn("13770000021")
    }

    /**
     * Each call builds a new view model, so the paging state of one test is not seen by another.
     */
    private fun vm() = SearchViewModel(SearchRepositoryImpl(), UserRepositoryImpl())

    @Test
    fun searchingFindsAStoryThatOpensItsChatAndTheKeywordIsKept() {
        val host = AppHost()
        host.startHome()
        host.tap("[search]")
        assertTrue(host.top is SearchActivity)
        // Typing waits until the hot list has shown at least one title in 《》.
        host.waitFor("hot list") { host.texts().count { it.startsWith("《") } > 0 }

        // The spaces are kept in the field (the tap below finds it as " 故事1 "), yet the history
        // later lists plain "故事1".
        host.type(" 故事1 ")
        host.imeAction()
        host.waitFor("results") { "相关故事" in host.texts() && "《故事1》" in host.texts() }
        // 《故事2》 shares the 故事 prefix but must not be among the hits for 故事1.
        assertTrue(host.texts().none { it == "《故事2》" })
        host.tap("《故事1》")
        val chat = host.top as ChatActivity
        // The chat header shows the story's title without the 《》 brackets.
        host.waitFor("chat") { chat.binding.tvStory.text.toString() == "故事1" }

        // the story tab pages the keyword's stories
        host.back()
        host.tap("故事")
        // That end-of-list text shows the story tab has paged the keyword's stories to their end.
        host.waitFor("story tab") { "暂时没有更多数据了" in host.texts() }
        // 全部 then shows the keyword searched on the story tab, not the last 全部 search's
        host.tap(" 故事1 ")
        host.type("故事2")
        host.imeAction()
        host.waitFor("story 2") { "《故事2》" in host.texts() }
        host.tap("全部")
        host.waitFor("all of story 2") { "相关用户" in host.texts() && "《故事2》" in host.texts() }
        // 《故事1》 must be absent after switching tabs, so the tab's results come from a new search
        // and not from the earlier 全部 list.
        assertTrue("《故事1》" !in host.texts())

        // a new keyword in 全部 shows only what it found, not the story tab's list
        host.tap("全部")
        // Clears the field, so only 角色 is searched.
        host.tap("[清除]")
        host.type("角色")
        host.imeAction()
        host.waitFor("roles") { host.texts().any { it.startsWith("示例角色") } }
        assertTrue(host.texts().none { it.startsWith("《故事") })

        // a new search screen lists the keyword among the recent ones
        host.back()
        host.tap("[search]")
        // A new search screen is opened, so the keyword it shows comes from the kept history.
        host.waitFor("history") { "故事1" in host.texts() }
    }

    @Test
    fun pagesOfOneKindStopAtTheTotalAndAMissStaysEmpty() {
        val vm = vm()
        // Page 1 with a page size of 2.
        vm.searchStory("故事", 1, 2)
        idleUntil("page 1") { vm.uiState.value.storyList.isNotEmpty() }
        val total = vm.uiState.value.storyTotal
        // More than two stories guarantees at least one further page, so the loop below runs.
        assertTrue(total > 2)
        assertEquals(ListState.LoadMoreState.LoadMoreIdle, vm.uiState.value.storyRequestState)
        var page = 1
        // Each pass waits until storyPageNo matches the requested page, then checks the request
        // state again. For example, with a total of 5, pages 2 and 3 are fetched before
        // NoMoreData.
        while (vm.uiState.value.storyRequestState != ListState.LoadMoreState.LoadMoreNoMoreData) {
            page++
            vm.searchStory("故事", page, 2)
            idleUntil("page $page") { vm.uiState.value.storyPageNo == page }
        }
        // The pages are appended to one list, so its final size equals the total.
        assertEquals(total.toInt(), vm.uiState.value.storyList.size)

        vm.searchUser("没有这个人", 1, 10)
        idleUntil("no users") { vm.uiState.value.basUiState is BasUiState.EmptyState }
        assertTrue(vm.uiState.value.userList.isEmpty())
    }
}
