/*
 * Hosts the work search page: it draws WorkSearchScreen from the view model's uiState and sends
 * most screen callbacks to WorkSearchViewModel as DetailEvent actions. Two callbacks stay in the
 * activity: back finishes the page, and tapping a recommended item opens WorkDetailsActivity.
 * onSetupView starts two coroutines that collect the FlowBus event stream. They pass like events
 * to onLikeChanged and delete events to removeWork, so the list matches changes made on other
 * pages.
 */
package com.solvotor.recreation.ui.search

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import event.MediaWorkDeleteEvent
import event.MediaWorkLikeEvent
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.workdetails.WorkDetailsActivity
import com.solvotor.ui.ext.SetStatusBarColor as PageEffect
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import com.solvotor.recreation.ui.search.DetailEvent as SearchAction

@AndroidEntryPoint
class WorkSearchActivity : Hilt_WorkSearchActivity() {
    override fun shouldShowStatusBar(): Boolean = false

    // 系统状态栏颜色
    override fun getStatusBarColor(): Int {
        return Color.parseColor("#040B1C")
    }

    // 系统状态栏文字颜色是否为深色
    override fun isStatusBarLight(): Boolean = true

    private val viewModel by viewModels<WorkSearchViewModel>()

    /**
     * Set before each launch so each FlowBus collector starts at most once per activity instance,
     * even if onSetupView is called again.
     */
    private var likeSyncStarted = false
    private var deleteSyncStarted = false

    override fun onSetupView() {
        observeMediaWorkLikeSyncEvent()
        observeMediaWorkDeleteSyncEvent()
    }

    /**
     * 页面启动后开始监听作品删除事件。
     */
    private fun observeMediaWorkDeleteSyncEvent() {
        if (deleteSyncStarted) {
            return
        }
        deleteSyncStarted = true
        // Runs in lifecycleScope, so collection stops when the activity is destroyed; events of
        // any other type are ignored.
        lifecycleScope.launch {
            FlowBus.instance.getEvents().collect { event ->
                when (event) {
                    is MediaWorkDeleteEvent -> {
                        viewModel.removeWork(event.workId)
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun observeMediaWorkLikeSyncEvent() {
        if (likeSyncStarted) {
            return
        }
        likeSyncStarted = true
        lifecycleScope.launch {
            FlowBus.instance.getEvents().collect { event ->
                when (event) {
                    is MediaWorkLikeEvent -> {
                        // The whole event goes to the view model, which decides which list entry
                        // and like state to update.
                        viewModel.onLikeChanged(event)
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun openWorkDetails(item: RecommendMediaWorkRespVO) {
        // Items without an id cannot be opened, so the tap does nothing.
        val workId = item.id ?: return
        startActivity(WorkDetailsActivity.createIntent(this, workId))
    }

    @Composable
    override fun PageContent() {
        PageEffect(0, false)
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()

        WorkSearchScreen(
            uiState = uiState,
            onBackClick = { finish() },
            onSubmit = { keyword -> viewModel.onEvent(SearchAction.Search(keyword)) },
            onClearHistory = { viewModel.onEvent(SearchAction.ClearSearchHistory) },
            onRecommendRefresh = { viewModel.onEvent(SearchAction.OnRefreshQuality) },
            onSearchAction = { viewModel.onEvent(SearchAction.OnRefreshSearch) },
            onLoadMore = { viewModel.onEvent(SearchAction.OnLoadMoreSearch) },
            onRecommendClick = { item -> openWorkDetails(item) },
            onRecommendLongClick = { item -> viewModel.onEvent(SearchAction.ToggleWorkLike(item)) },
        )
    }

    companion object {
        /**
         * The intent has no extras, so the page always opens without a preset keyword.
         */
        fun createIntent(context: Context): Intent = Intent(context, WorkSearchActivity::class.java)
    }
}
