/*
 * Hosts the story draft screen full screen with no status bar: it asks the view model to load at
 * setup, redraws from its state, turns screen callbacks into events and opens a publish page when
 * a draft is picked.
 */
package com.solvotor.personal.ui.story

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.RoomCoverNavigator
import com.solvotor.personal.ui.StoryItem
import com.solvotor.resource.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class StoryDraftActivity : Hilt_StoryDraftActivity() {

    @Inject lateinit var publishEntry: RoomCoverNavigator
    val viewModel: StoryDraftVM by viewModels()

    override fun getBackgroundDrawable() =
        ContextCompat.getDrawable(this, R.drawable.bg_safe_area_black_background)

    override fun shouldShowStatusBar() = false

    override fun onSetupView() {
        viewModel.onEvent(StoryDraftEvent.LoadData)
    }

    @Composable
    override fun Content() {
        // Collecting with the lifecycle pauses updates while the activity is below STARTED, and
        // each new value triggers recomposition.
        val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
        StoryDraftScreen(
            state = uiState,
            onBack = { finish() },
            onPrimary = { viewModel.onEvent(StoryDraftEvent.OnRefresh) },
            onSecondary = { viewModel.onEvent(StoryDraftEvent.OnLoadMore) },
            onDraftIdSelect = { id ->
                viewModel.onEvent(StoryDraftEvent.OnDeleteDraft(id))
            },
            onDraftSelect = { story: StoryItem ->
                // The story type selects which publish page opens
                when (story.type) {
                    // Type 1 opens the cover picker and type 2 the cover result, both with the
                    // draft id; other types do nothing.
                    1L -> {
                        publishEntry.openRoomCoverPicker(
                            this,
                            story.id.toInt()
                        )
                    }
                    2L -> {
                        publishEntry.openRoomCoverResult(this, story.id.toInt())
                    }
                }
            }
        )
    }
}
