/*
 * Hosts the interaction notification screen: setup starts the first load, PageContent renders
 * InteractionScreen from the view model's state, and user actions go back to the view model as
 * InteractionAction events. Navigation requests come from the view model as one-off effects and
 * are sent here to the injected navigators or the web view. A MediaWorkDeleteEvent on the shared
 * FlowBus makes the view model refresh, so the list follows deletions made elsewhere.
 */
package com.solvotor.message.ui.interaction

import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.navigation.LaunchNavigator
import app.navigation.MediaNavigator
import app.navigation.ProfileNavigator
import app.navigation.WorkNavigator
import event.MediaWorkDeleteEvent
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.ui.web.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.solvotor.message.ui.interaction.InteractionEvent as InteractionAction
import com.solvotor.ui.base.BaseComposeActivity as BaseActivity

/**
 * 互动通知页
 */
@AndroidEntryPoint
class InteractionListActivity : Hilt_InteractionListActivity() {

    companion object {
        const val TYPE_PRIMARY = 1
        const val TYPE_SECONDARY = 2
    }

    /**
     * Filled by Hilt field injection; being lateinit, reading any of them before injection throws.
     */
    @Inject lateinit var personalEntry: ProfileNavigator
    @Inject lateinit var chatEntry: LaunchNavigator
    @Inject lateinit var createEntry: MediaNavigator
    @Inject lateinit var recreationEntry: WorkNavigator

    /**
     * The viewModels delegate scopes the view model to this activity, so it and its state survive
     * configuration changes.
     */
    private val viewModel by viewModels<InteractionVM>()
    /**
     * Set on the first observe call so a repeated onSetupView does not start a second collector
     * and cause double refreshes.
     */
    private var isObserving = false

    private fun observeMediaWorkDeleteSyncEvent() {
        if (isObserving) return
        isObserving = true
        // The collector runs in lifecycleScope, so it lives until the activity is destroyed and
        // keeps running while the activity is stopped.
        lifecycleScope.launch {
            // Only MediaWorkDeleteEvent reacts; every other bus event is ignored.
            FlowBus.events.collect { event ->
                when (event) {
                    is MediaWorkDeleteEvent -> {
                        viewModel.refresh()
                    }
                    else -> Unit
                }
            }
        }
    }

    // 状态栏为黑色
    override fun getStatusBarColor(): Int =
        android.graphics.Color.BLACK

    /**
     * Registers the delete observer before asking for the first load.
     */
    override fun onSetupView() {
        observeMediaWorkDeleteSyncEvent()
        viewModel.onEvent(InteractionAction.LoadData)
    }

    @Composable
    override fun PageContent() {
        // Collection pauses while the lifecycle is below STARTED and resumes with the latest
        // state.
        val state by viewModel.uiState.collectAsStateWithLifecycle()

        // 消费 Effect 做导航
        val ctx = this@InteractionListActivity
        // Keyed on Unit, so the collector starts once when PageContent enters composition and is
        // cancelled when it leaves; collectLatest cancels an unfinished handler when a newer
        // effect arrives.
        LaunchedEffect(Unit) {
            viewModel.effectFlow.collectLatest { ev ->
                when (ev) {
                    is NavigationEvent.NavigateToWorkDetails ->
                        recreationEntry.openWorkDetails(
                            ctx,
                            ev.workId,
                            ev.openComment,
                            ev.pinCommentId,
                        )
                    is NavigationEvent.NavigateToCollectionReading ->
                        createEntry.openCollectionReading(
                            ctx,
                            ev.roomId,
                            ev.openDiscussion,
                            ev.pinCommentId,
                        )
                    is NavigationEvent.NavigateToPersonal ->
                        personalEntry.openPersonalCenter(
                            ctx,
                            ev.userId,
                            ev.isOther, null,
                        )
                    is NavigationEvent.NavigateToJumpUrl ->
                        WebViewActivity.launcher.launchUrl(ctx, ev.url)
                    is NavigationEvent.NavigateToRole ->
                        chatEntry.launch(
                            ctx,
                            1,
                            ev.roleId, null, false, false,
                        )
                    is NavigationEvent.NavigateToStory ->
                        chatEntry.launch(
                            ctx,
                            2,
                            ev.storyId, null, false, false,
                        )
                }
            }
        }

        // Each callback wraps its argument in an InteractionAction for onEvent, except onBack,
        // which finishes the activity.
        InteractionScreen(
            uiState = state,
            onBack = { finish() },
            onRefresh = { viewModel.onEvent(InteractionAction.OnRefresh) },
            onLoadMore = { viewModel.onEvent(InteractionAction.OnLoadMore) },
            onFilterSelected = { viewModel.onEvent(InteractionAction.OnFilterSelected(it)) },
            onContinuePlay = { viewModel.onEvent(InteractionAction.OnDeleteMessage(it)) },
            onMessageClick = { viewModel.onEvent(InteractionAction.OnMessageClick(it)) },
            onAvatarClick = { viewModel.onEvent(InteractionAction.OnAvatarClick(it)) },
        )
    }
}
