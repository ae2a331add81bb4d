/*
 * Checks the debounced-click Compose modifier and the debounced View listener the same way. Two
 * immediate clicks must count once. After sleeping past defaultDebounceMillis, a third click must
 * count again.
 */
package com.solvotor.ui

import android.app.Application
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.solvotor.ui.ext.debouncedClick
import com.solvotor.ui.ext.defaultDebounceMillis
import com.solvotor.ui.ext.setDebouncedOnClickListener
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A second tap inside the debounce window is dropped; one after it passes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DebouncedClickTest {
    val compose = composeHost()

    @get:Rule
    val host = withRegisteredHost(compose)

    @Test
    fun composeModifierDropsTheSecondTapInsideTheWindow() {
        var clicks = 0
        compose.setContent { Box(Modifier.debouncedClick { clicks++ }) { Text("tap") } }
        // Both clicks fall inside the debounce window, so only the first reaches the handler.
        compose.onNodeWithText("tap").performClick()
        compose.onNodeWithText("tap").performClick()
        assertEquals(1, clicks)
        // The wait is real wall-clock time, with 50 ms beyond the window as margin.
        Thread.sleep(defaultDebounceMillis + 50)
        compose.onNodeWithText("tap").performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun viewListenerDropsTheSecondTapInsideTheWindow() {
        var clicks = 0
        // A plain View needs no window or compose host; performClick calls the listener directly.
        val view = View(ApplicationProvider.getApplicationContext())
        view.setDebouncedOnClickListener { clicks++ }
        view.performClick()
        view.performClick()
        assertEquals(1, clicks)
        Thread.sleep(defaultDebounceMillis + 50)
        view.performClick()
        assertEquals(2, clicks)
    }
}
