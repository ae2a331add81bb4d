/*
 * Hosts the work-info screen: it reads room and story ids from the launching intent, hands them to
 * WorkInfoVM, and then requests a data load. The Compose content observes the view model's state
 * in a lifecycle-aware way. Tab changes go back as events, and retry sends a chapter load-more
 * event. Chapter taps open the read-detail page through the injected navigator, using ids from the
 * current state.
 */
package com.solvotor.personal.ui.work

import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.navigation.ReadDetailNavigator

@AndroidEntryPoint
class WorkInfoActivity : Hilt_WorkInfoActivity() {
    companion object {
        /**
         * Intent keys read in onSetupView; a missing extra yields a null id.
         */
        const val EXTRA_ROOM_ID = "extra_room_id"
        const val EXTRA_STORY_ID = "extra_story_id"
    }

    @Inject
    lateinit var workEntry: ReadDetailNavigator

    private val viewModel: WorkInfoVM by viewModels()

    override fun getStatusBarColor(): Int = Color.BLACK

    override fun onSetupView() {
        viewModel.onEvent(
            WorkReadEvent.SetParams(
                roomId = intent?.getStringExtra(EXTRA_ROOM_ID),
                storyId = intent?.getStringExtra(EXTRA_STORY_ID),
            ),
        )
        // Sent after SetParams, so the load runs with the ids already set.
        viewModel.onEvent(WorkReadEvent.LoadData)
    }

    @Composable
    override fun PageContent() {
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        WorkInfoScreen(
            state = uiState,
            onBack = { finish() },
            onTabSelected = { viewModel.onEvent(WorkReadEvent.TabSelected(it)) },
            onRetry = { viewModel.onEvent(WorkReadEvent.OnChapterLoadMore) },
            onChapterSelected = { chapter ->
                workEntry.openReadDetail(
                    this,
                    uiState.roomId,
                    uiState.storyId,
                    chapter.id.toString(),
                    chapter.title,
                    chapter.chapterPageNo,
                    1,
                    1,
                    null,
                )
            },
        )
    }

}
