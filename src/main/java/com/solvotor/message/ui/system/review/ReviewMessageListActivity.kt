/*
 * Hosts the review-message screen. On setup it reads a ReviewMessageIntentData extra and passes it
 * to the view model, and the Compose content renders the view model's state and forwards back and
 * appeal actions.
 */
package com.solvotor.message.ui.system.review

import android.graphics.Color
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.ui.ext.SetStatusBarColor as SetStatusBar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ReviewMessageListActivity : Hilt_ReviewMessageListActivity() {

    companion object {
        const val EXTRA_DATA = "extra_data"
    }

    private val viewModel: ReviewMessageVM by viewModels()

    override fun getStatusBarColor() = Color.BLACK

    override fun onSetupView() {
        // From Android 13 the typed overload is used; older versions use the untyped call with a
        // safe cast, so a wrong type gives null.
        val data = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_DATA, ReviewMessageIntentData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_DATA) as? ReviewMessageIntentData
        }
        // With no extra, no load event is sent.
        if (data != null) {
            viewModel.onEvent(ReviewMessageEvent.LoadFromIntent(data))
        }
    }

    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        SetStatusBar(Color.BLACK, true)
        val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
        ReviewMessageScreen(
            state = uiState,
            onBack = { finish() },
            onAppealSubmit = { _, reason ->
                viewModel.onEvent(ReviewMessageEvent.OnAppealSubmit(reason))
            }
        )
    }
}
