/*
 * Shows the system-notification list: the initial load is requested at view setup, the view
 * model's UI state is collected for rendering, and screen callbacks are sent back to the view
 * model as events. One-off effects arrive on a separate flow. Only navigation to review detail is
 * handled: the clicked item's fields go into an intent extra and the review activity is started,
 * while other effects are ignored.
 */
package com.solvotor.message.ui.system

import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.solvotor.message.ui.system.review.ReviewMessageIntentData
import com.solvotor.message.ui.system.review.ReviewMessageListActivity
import com.solvotor.ui.ext.SetStatusBarColor as StatusBarColor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import com.solvotor.message.ui.system.SysMessageIntent as SysMessageEvent

/**
 * 系统通知列表页面
 */
@AndroidEntryPoint
class SysMessageListActivity : Hilt_SysMessageListActivity() {
    /**
     * Activity-scoped, so state survives configuration changes.
     */
    private val viewModel: SysMessageVM by viewModels()

    override fun getStatusBarColor(): Int = Color.BLACK

    /**
     * Loading starts here, not inside composition, which can rerun PageContent many times.
     */
    override fun onSetupView() {
        // 初始加载
        viewModel.onEvent(SysMessageEvent.LoadData)
    }

    @RequiresApi(13)
    @Composable
    override fun PageContent() {
        StatusBarColor(color = Color.BLACK, lightIcons = true)

        // Collection pauses while the activity is below STARTED.
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        
        // 监听 Effect
        LaunchedEffect(Unit) {
            // The constant Unit key starts this collector once per composition entry.
            // collectLatest cancels an unfinished handler when a newer effect arrives.
            viewModel.effectFlow.collectLatest { action ->
                when (action) {
                    is SysMessageAction.NavigateToReviewDetail -> {

                        val reviewData = action.item

                        val intentData = ReviewMessageIntentData(
                            id = reviewData.idText,
                            title = reviewData.titleText,
                            content = reviewData.contentText,
                            time = reviewData.timeText,
                            auditMessageExtraDTO = reviewData.auditMessageExtra
                        )

                        val intent = Intent(
                            this@SysMessageListActivity,
                            ReviewMessageListActivity::class.java
                        )
                        // The receiving activity must read the same "extra_data" key.
                        intent.putExtra("extra_data", intentData)

                        startActivity(intent)

                    }

                    else -> {}
                }
            }
        }

        // 渲染UI
        SysMessageScreen(
            state = state,
            onBack = { finish() },
            onRefresh = { viewModel.onEvent(SysMessageEvent.OnRefresh) },
            onLoadMore = { viewModel.onEvent(SysMessageEvent.OnLoadMore) },
            onIdClick = { id ->
                viewModel.onEvent(SysMessageEvent.OnMessageClick(id))
            },
            onItemClick = { item ->
                viewModel.onEvent(SysMessageEvent.OnReviewClick(item))
            }
        )
    }
}
