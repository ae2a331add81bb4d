/*
 * Hosts the task-creation screen. During view setup it reads an optional room id from the
 * launching intent into CreateTaskVM. It then renders CreateTaskScreen from the view model's
 * uiState, collected with lifecycle awareness. Title and description edits go straight to the view
 * model, and submit hands it finish as a callback. The secondary action opens
 * CreateTaskRecordActivity with the same room id.
 */
package com.solvotor.create.ui.task

import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarBackground
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CreateTaskActivity : Hilt_CreateTaskActivity() {

    private val viewModel: CreateTaskVM by viewModels()

    // Opaque black
    override fun getStatusBarColor(): Int = 0xFF000000.toInt()

    override fun onSetupView() {
        // A missing extra reads as -1, and takeIf turns that or any other non-positive id into
        // null, so the view model gets null instead of a sentinel.
        viewModel.setRoomId(intent?.getLongExtra(EXTRA_ROOM_ID, -1L)?.takeIf { it > 0L })
    }

    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        StatusBarBackground(0xFF000000.toInt(), false)
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        CreateTaskScreen(
            state = uiState,
            onBackClick = { finish() },
            onSecondaryClick = {
                startActivity(
                    CreateTaskRecordActivity.createIntent(
                        this,
                        intent?.getLongExtra(EXTRA_ROOM_ID, -1L)?.takeIf { it > 0L }
                    )
                )
            },
            onTitleChange = viewModel::setTitle,
            onDescriptionChange = viewModel::setDescription,
            onSubmitClick = { viewModel.onSubmitClick(::finish) }
        )
    }

    companion object {
        const val EXTRA_ROOM_ID = "extra_room_id"
    }
}
