/*
 * Hosts the screen that lists the user's works. It asks the view model for the first page when the
 * view is set up, then draws the UI state collected with the lifecycle. The screen's callbacks
 * become view-model intents or navigation to other screens.
 */
package com.solvotor.personal.ui.center

import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.ui.ext.SetStatusBarColor as applyStatusBar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.navigation.MediaNavigator
import com.solvotor.ui.base.BaseComposeActivity as ComposeActivity

@AndroidEntryPoint
class MyWorksListActivity : Hilt_MyWorksListActivity() {

    @Inject
    lateinit var createEntry: MediaNavigator

    private val viewModel: MyWorksListVM by viewModels()

    override fun getStatusBarColor(): Int = Color.TRANSPARENT

    override fun onSetupView() {
        // Resets paging to page 1 and fetches it; a later pull-to-refresh sends a different intent
        // that does the same reset.
        viewModel.onEvent(MyCreationIntent.LoadData)
    }

    @Composable
    override fun Content() {
        // Color 0 is fully transparent ARGB, matching the transparent value returned by
        // getStatusBarColor.
        applyStatusBar(color = 0, lightIcons = true)

        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        // A click opens an image preview using the raw workId string. A long-click or the menu
        // opens reward details with the id parsed as a Long, falling back to 0 when the id is not
        // numeric.
        MyWorksListScreen(
            state = uiState,
            onBack = { finish() },
            onRefresh = { viewModel.onEvent(MyCreationIntent.OnRefresh) },
            onLoadMore = { viewModel.onEvent(MyCreationIntent.OnLoadMore) },
            onWorkClick = { work -> createEntry.openImagePreview(this, work.workId) },
            onWorkLongClick = { work ->
                RewardDetailActivity.start(this, work.workId.toLongOrNull() ?: 0L)
            },
            onWorkMenu = { work ->
                RewardDetailActivity.start(this, work.workId.toLongOrNull() ?: 0L)
            }
        )
    }
}
