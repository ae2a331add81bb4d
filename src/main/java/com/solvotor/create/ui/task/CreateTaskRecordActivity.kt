/*
 * Shows the task record list, driven by CreateTaskRecordVM. At setup it passes the intent's id to
 * the view model and sends LoadData. It then redraws CreateTaskRecordScreen from uiState, and
 * turns each screen callback into a CreateTaskEvent sent through onEvent. createIntent builds the
 * launching intent that onSetupView reads back.
 */
package com.solvotor.create.ui.task

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarBackground
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CreateTaskRecordActivity : Hilt_CreateTaskRecordActivity() {

    private val viewModel: CreateTaskRecordVM by viewModels()

    // Opaque black
    override fun getStatusBarColor(): Int = 0xFF000000.toInt()

    override fun onSetupView() {
        // The id is set before LoadData is sent. An absent or non-positive extra reaches setTaskId
        // as null.
        viewModel.setTaskId(intent?.getLongExtra(EXTRA_ROOM_ID, -1L)?.takeIf { it > 0L })
        viewModel.onEvent(CreateTaskEvent.LoadData)
    }

    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        StatusBarBackground(0xFF000000.toInt(), false)
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        CreateTaskRecordScreen(
            state = uiState,
            onBack = { finish() },
            onRetry = {},
            onRefresh = { viewModel.onEvent(CreateTaskEvent.OnRefresh) },
            onLoadMore = { viewModel.onEvent(CreateTaskEvent.OnLoadMore) },
            onItemSelect = { id -> viewModel.onEvent(CreateTaskEvent.OnEndTask(id)) },
            onItemClick = { id -> viewModel.onEvent(CreateTaskEvent.OnViewTask(id)) },
            onEndTask = { viewModel.onEvent(CreateTaskEvent.OnDismissTaskDetail) },
            onConfirmEndTask = { viewModel.onEvent(CreateTaskEvent.OnConfirmEndTask) },
            onDismissEndTaskDialog = { viewModel.onEvent(CreateTaskEvent.OnDismissEndConfirm) }
        )
    }

    companion object {
        /**
         * This key has the same string value as CreateTaskActivity.EXTRA_ROOM_ID, so an id read
         * there can be passed on here unchanged.
         */
        const val EXTRA_ROOM_ID = "extra_room_id"

        fun createIntent(context: Context, roomId: Long?): Intent {
            return Intent(context, CreateTaskRecordActivity::class.java).apply {
                // A null roomId adds no extra, so onSetupView falls back to -1 and passes null.
                // For example, createIntent(context, 5) puts 5, and that reaches setTaskId as 5.
                roomId?.let { putExtra(EXTRA_ROOM_ID, it) }
            }
        }
    }
}
