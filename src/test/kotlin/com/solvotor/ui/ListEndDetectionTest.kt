/*
 * Covers three parts of the list paging code. LazyListEndEffect is fed last-visible indexes
 * directly. RefreshLayout must call the newest onRefresh and onLoadMore after recomposition.
 * RefreshNestedScrollConnection must give a downward drag to the list while the header is closed.
 */
package com.solvotor.ui

import android.app.Application
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayout
import com.solvotor.ui.widget.composerefreshlayout.RefreshLayoutState
import com.solvotor.ui.widget.composerefreshlayout.RefreshNestedScrollConnection
import com.solvotor.ui.widget.LazyListEndEffect
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Loading more fires when the last visible index reaches the last item, unless loading or at the end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListEndDetectionTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    @Test
    fun loadMoreFiresOnlyAtTheLastItemWhileIdleAndNotAtTheEnd() {
        // The list of 20 items is composed so the state belongs to a real list; index 19 is its
        // last item.
        val listState = LazyListState()
        compose.setContent { LazyColumn(state = listState) { items(20) { Text("item $it") } } }
        compose.waitForIdle()
        var loads = 0
        var nearEnd = 0
        // Each call builds a new effect with the given flags and sends it one index, so no state
        // carries over between calls.
        fun emit(index: Int?, isLoading: Boolean = false, reachedEnd: Boolean = false) = runBlocking {
            LazyListEndEffect<Any>(listState, true, isLoading, reachedEnd, { loads++ }, { nearEnd++ }).emit(index)
        }
        emit(5)
        emit(null)
        assertEquals(0, loads)
        // Neither index 5 nor null loads more; only the last index does.
        emit(19)
        assertEquals(1, loads)
        emit(19, isLoading = true)
        emit(19, reachedEnd = true)
        assertEquals(1, loads)
        // The calls made while loading or at the end leave loads at 1, and over all five calls the
        // second callback totals 2.
        assertEquals(2, nearEnd)
    }

    @Test
    fun refreshAndLoadMoreCallTheLatestCallbacks() {
        val page = mutableIntStateOf(1)
        var refreshed = 0
        var loaded = 0
        val state = RefreshLayoutState()
        compose.setContent {
            val current = page.intValue
            // Each composition captures the current page, so a callback kept from the first
            // composition would report 1.
            RefreshLayout(state = state, onRefresh = { refreshed = current }, onLoadMore = { loaded = current }) { Text("list") }
        }
        compose.waitForIdle()
        // The page changes after the first composition, so both callbacks must come from the
        // recomposition.
        page.intValue = 2
        compose.waitForIdle()
        compose.runOnIdle { state.startRefresh() }
        compose.waitForIdle()
        assertEquals(2, refreshed)
        compose.runOnIdle { state.startLoadMore() }
        compose.waitForIdle()
        assertEquals(2, loaded)
    }

    @Test
    fun withFlingADownwardDragGoesToTheListWhileTheHeaderIsClosed() {
        val connection = RefreshNestedScrollConnection(RefreshLayoutState(), MainScope(), pullDownEnabled = true, pullUpEnabled = false, flingEnabled = true)
        // A 30 px downward drag with the header closed consumes nothing before the child scrolls,
        // which leaves it to the list.
        assertEquals(Offset.Zero, connection.onPreScroll(Offset(0f, 30f), NestedScrollSource.Drag))
    }
}
