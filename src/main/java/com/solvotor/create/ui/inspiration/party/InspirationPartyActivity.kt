/*
 * Hosts a Compose screen of inspiration party items and wires its callbacks to a view model and
 * three injected navigators. UI state flows from the view model into InspirationPartyScreen, and
 * refresh and load-more are sent back to it as events. Item taps and publishing first pass a login
 * check in a lifecycle-bound coroutine before navigating. Publishing also asks the view model
 * whether the room is allowed, and shows a toast otherwise.
 */
package com.solvotor.create.ui.inspiration.party

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.navigation.LaunchNavigator
import app.navigation.MediaNavigator
import app.navigation.RoomCoverNavigator
import com.solvotor.common.auth.LoginCoordinator
import com.solvotor.common.utils.ToastUtils
import com.solvotor.ui.ext.SetStatusBarColor as ConfigureSystemBars
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint
class InspirationPartyActivity : Hilt_InspirationPartyActivity() {

    companion object {
        /**
         * Builds a plain explicit Intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, InspirationPartyActivity::class.java)
        }
    }

    @Inject
    lateinit var chatEntry: LaunchNavigator

    @Inject
    lateinit var createEntry: MediaNavigator

    @Inject
    lateinit var publishEntry: RoomCoverNavigator

    private val viewModel: InspirationPartyViewModel by viewModels()

    /**
     * Launches action on lifecycleScope only when LoginCoordinator.requireLogin() returns true;
     * otherwise the action is dropped silently. Because the scope is lifecycle-bound, a pending
     * action is cancelled if the activity is destroyed first.
     */
    private fun checkLoginAndRun(action: suspend () -> Unit) {
        lifecycleScope.launch {
            if (LoginCoordinator.requireLogin()) {
                action()
            }
        }
    }

    override fun shouldShowStatusBar(): Boolean = false

    override fun getStatusBarColor(): Int = Color.parseColor("#1C1C1E")

    override fun isStatusBarLight(): Boolean = false

    @Composable
    override fun PageContent() {
        ConfigureSystemBars(0, false)
        // collectAsStateWithLifecycle only collects while the activity is at least STARTED, so
        // background emissions do not trigger recomposition.
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        InspirationPartyScreen(
            uiState = state,
            onBackClick = { finish() },
            onRefresh = { viewModel.onEvent(InspirationPartyEvent.OnRefresh) },
            onLoadMore = { viewModel.onEvent(InspirationPartyEvent.OnLoadMore) },
            onItemClick = { item ->
                checkLoginAndRun {
                    chatEntry.launch(
                        this@InspirationPartyActivity,
                        2,
                        item.identifier.toString(),
                        item.coverUrl,
                        false,
                        false,
                    )
                }
            },
            onItemPublish = { item ->
                checkLoginAndRun {
                    // This runs only after the login check passes. A false result skips the
                    // create-room screen and shows the toast instead.
                    if (viewModel.roomCheckAllow(item.identifier)) {
                        createEntry.openCreateRoom(
                            this@InspirationPartyActivity,
                            item.identifier.toInt(),
                            null,
                            2,
                            item.coverUrl,
                            item.displayName,
                            item.note,
                            item.publishedAt,
                        )
                    } else {
                        ToastUtils.show("当前聊天轮次过少，聊聊再来创建吧~")
                    }
                }
            },
            onCreateClick = {
                publishEntry.openRoomCoverHistory(this@InspirationPartyActivity)
            }
        )
    }
}
