/*
 * BaseView is composed around a fixed content text and driven through a state holder; each test
 * sets the state and checks which text is shown. The last test measures CommonSingleItem with its
 * divider.
 */
package com.solvotor.ui

import android.app.Application
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.height
import app.carousel.BasUiState
import app.carousel.BaseView
import com.solvotor.ui.widget.CommonSingleItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** BaseView shows the screen's content only in the Default state and a built-in view otherwise. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScreenStateRenderingTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    /**
     * Kept in a mutable state so that assigning a new value recomposes the screen already set with
     * show.
     */
    private val state = mutableStateOf<BasUiState>(BasUiState.Loading)

    /**
     * The content text exists only when BaseView chooses to show the screen's own content.
     */
    private fun show() = compose.setContent { BaseView(state.value, content = { Text("content") }) }

    @Test
    fun contentOnlyInTheDefaultState() {
        show()
        // The initial Loading state hides the content.
        compose.onNodeWithText("content").assertDoesNotExist()
        state.value = BasUiState.DefaultBasUiState
        compose.onNodeWithText("content").assertExists()
        state.value = BasUiState.EmptyState("暂无数据～")
        compose.onNodeWithText("content").assertDoesNotExist()
        compose.onNodeWithText("暂无数据～").assertExists()
        // For NoPermission the test finds the second string, and the content stays hidden.
        state.value = BasUiState.NoPermission("暂无权限访问", "您已被对方拉黑")
        compose.onNodeWithText("您已被对方拉黑").assertExists()
        compose.onNodeWithText("content").assertDoesNotExist()
    }

    @Test
    fun errorShowsItsMessageAndRetryCallsBack() {
        var retries = 0
        // The state is set before show, so the first composition already shows the error.
        state.value = BasUiState.Error("网络异常", onRetry = { retries++ })
        show()
        compose.onNodeWithText("网络异常").assertExists()
        compose.onNodeWithText("content").assertDoesNotExist()
        // The retry control must call the onRetry given to Error exactly once.
        compose.onNodeWithText("重试").performClick()
        assertEquals(1, retries)
    }

    @Test
    fun aListItemWithItsDividerIsOneDpTaller() {
        compose.setContent { CommonSingleItem("title", {}, showDivider = true, modifier = Modifier.testTag("item")) }
        // 49 dp within 0.5 is a 48 dp row plus the 1 dp divider.
        assertEquals(49f, compose.onNodeWithTag("item").getUnclippedBoundsInRoot().height.value, 0.5f)
    }
}
