/*
 * Shows a two-tab screen of fans and followed users, drawn by FansListScreen from the view model's
 * state. The activity asks the view model to load data during view setup, then turns each screen
 * callback into a FansEvent. Tapping a user opens that user's profile through the injected
 * navigator.
 */
package com.solvotor.personal.ui.fans

import android.graphics.Color
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.navigation.ProfileNavigator
import com.solvotor.common.utils.UserUtil
import com.solvotor.ui.base.BaseComposeActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import javax.inject.Inject

@AndroidEntryPoint
class FansListActivity : Hilt_FansListActivity() {

    private val viewModel: FansListVM by viewModels()

    /**
     * Hilt fills this in by field injection; reading it before injection throws, because it is
     * lateinit.
     */
    @Inject
    lateinit var personalEntry: ProfileNavigator

    companion object {
        const val EXTRA_LIST_TYPE = "extra_list_type"
        const val TYPE_FANS = 0
        const val TYPE_FOLLOWING = 1
    }

    override fun getStatusBarColor(): Int = Color.BLACK

    override fun onSetupView() {
        viewModel.onEvent(FansEvent.LoadData)
    }

    @Composable
    override fun Content() {
        // Updates are collected only while the activity is at least started, so they pause in the
        // background.
        val state by viewModel.uiState.collectAsStateWithLifecycle()

        // A missing intent or extra falls back to the following list. Only TYPE_FANS selects tab
        // 1: extra 0 gives tab 1, while 1, any other number or no extra gives tab 0.
        val listType = intent?.getIntExtra(EXTRA_LIST_TYPE, TYPE_FOLLOWING) ?: TYPE_FOLLOWING

        // Each callback sends one FansEvent to the view model, and follow changes pass the user id
        // and relation through unchanged.
        FansListScreen(
            state = state,
            initialTab = if (listType == TYPE_FANS) 1 else 0,
            onBack = { finish() },
            onAccept = { viewModel.onEvent(FansEvent.OnFollowRefresh) },
            onDismiss = { viewModel.onEvent(FansEvent.OnFollowLoadMore) },
            onReject = { viewModel.onEvent(FansEvent.OnFansRefresh) },
            onAction = { viewModel.onEvent(FansEvent.OnFansLoadMore) },
            onFollowChange = { userId, relation ->
                viewModel.onEvent(FansEvent.OnFollowClick(userId, relation))
            },
            onTextChange = { userId ->
                lifecycleScope.launch {
                    // The clicked profile counts as another user's unless it is the signed-in user
                    val currentUserId = UserUtil.getUserId().toString()
                    val isOther = userId != currentUserId
                    personalEntry.openPersonalCenter(this@FansListActivity, userId, isOther, null)
                }
            }
        )
    }

}
