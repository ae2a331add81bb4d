/*
 * Shows the reward detail for one room. The room id arrives as an intent extra, which start sets.
 * The screen renders from the view model's collected state and forwards refresh, load-more and
 * back actions.
 */
package com.solvotor.personal.ui.center

import android.content.Context

import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.solvotor.ui.ext.SetStatusBarColor as StatusBarStyle

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RewardDetailActivity : Hilt_RewardDetailActivity() {

    private val viewModel: RewardDetailViewModel by viewModels()

    companion object {
        const val EXTRA_ROOM_ID = "key_room_id"
        fun start(context: Context, roomId: Long) {
            context.startActivity(android.content.Intent(context, RewardDetailActivity::class.java).putExtra(EXTRA_ROOM_ID, roomId))
        }
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        StatusBarStyle(0, true)
        // A missing extra yields 0, so the view model is then asked for room 0.
        val roomId =intent.getLongExtra(EXTRA_ROOM_ID, 0)
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        // Keyed on roomId, so Init is sent on first composition, not on every recomposition. A
        // recreated activity composes again and sends Init again, which resets paging and reloads.
        LaunchedEffect(roomId) {
            viewModel.onEvent(RewardDetailIntent.Init(roomId))
        }
        RewardDetailScreen(
            detail = state.detail,
            basUiState = state.basUiState,
            layoutState = state.refreshLayoutState,
            onRefresh = { viewModel.onEvent(RewardDetailIntent.OnRefresh) },
            onLoadMore = { viewModel.onEvent(RewardDetailIntent.OnLoadMore) },
            onBack = { finish() }
        )
    }
}
