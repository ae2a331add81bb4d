/*
 * Hosts a Compose list screen backed by TeenaListVM. On setup it enables double-back exit and
 * starts the first load, then Content collects the view model's state and renders TeenaListScreen
 * with it. Each screen callback leads somewhere else: back opens the feedback navigator through
 * btnDebounceClick, an item tap opens TeenagerContentActivity, and the more action opens a report
 * page of type 5 once it finds a usable id.
 */
package com.solvotor.personal.ui.teen

import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.ext.SetStatusBarColor as SetStatusBar
import com.solvotor.ui.ext.doubleBackToExit
import com.solvotor.ui.ext.btnDebounceClick as rememberDebouncedClick
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.navigation.FeedbackNavigator
import app.navigation.ProfileNavigator

@AndroidEntryPoint
class TeenaListActivity : Hilt_TeenaListActivity() {
    private val viewModel: TeenaListVM by viewModels()
    @Inject
    lateinit var personalEntry: ProfileNavigator
    @Inject
    lateinit var teenEntry: FeedbackNavigator
    override fun shouldShowStatusBar(): Boolean = true
    override fun getStatusBarColor(): Int = Color.WHITE
    override fun onSetupView() {
        doubleBackToExit()
        // Requests page 1. Later pages arrive only when the screen calls onLoadMore.
        viewModel.refresh()
    }
    @Composable
    override fun Content() {
        SetStatusBar(color = Color.WHITE, lightIcons = true)
        val state by viewModel.state.collectAsState()
        TeenaListScreen(
            state = state,
            onBackClick = rememberDebouncedClick {
                // Back does not finish this activity. It opens the feedback screen instead.
                teenEntry.openFeedback(this)
            },
            onLoadMore = viewModel::loadMore,
            onItemClick = { item ->
                TeenagerContentActivity.start(this, item)
            },
            onItemMoreClick = { item ->
                val reportId = item.id
                    ?.toString()
                    ?.takeIf { it.isNotBlank() }
                if (reportId.isNullOrBlank()) {
                    // A null id, or one whose text is blank, stops here with a toast and no report
                    // page is opened.
                    ToastUtils.Toast.show("缺少内容参数", 3)
                } else {
                    personalEntry.openReport(
                        this,
                        reportId,
                        5
                    )

                    // reportId = id, type = 5
                }
            }


        )
    }
}
