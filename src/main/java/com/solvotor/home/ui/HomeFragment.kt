/*
 * Renders the home square in Compose from four flows of the activity-scoped HomeViewModel, and
 * turns each screen callback into a view-model event, a voice action or navigation. Search,
 * detail, chat, collect, create-room and cover-list actions pass their work to loginGate instead
 * of running it directly. Outside callers can push a sync request, a role to select or a recommend
 * to pin. If the fragment has no view yet, these wait in pending fields and are replayed in
 * onViewReady. Speech stops whenever the fragment pauses.
 */
package com.solvotor.home.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.navigation.CallbackNavigator
import app.navigation.MediaNavigator
import app.navigation.RoomCoverNavigator
import sync.CollectSyncEvent
import app.tts.VolcTtsManager
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.common.utils.ToastUtils
import com.solvotor.home.detail.DetailActivity
import com.solvotor.home.ui.chat.ChatActivity
import com.solvotor.home.ui.search.SearchActivity
import com.solvotor.home.viewmodel.HomeEvent
import com.solvotor.home.viewmodel.HomeViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * 首页广场，使用 Compose 呈现 UI，业务事件交给 HomeViewModel。
 */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {

    companion object {
        /**
         * Arguments are set only when a bundle is given, so a null call leaves them unset.
         */
        fun newInstance(bundle: Bundle? = null): HomeFragment {
            return HomeFragment().apply { bundle?.let { arguments = it } }
        }
    }

    override fun onPause() {
        super.onPause()
        // Each pause stops the speech engine asynchronously, so playback begun on this page does
        // not continue in the background.
        VolcTtsManager.stopEngineAsync()
    }

    @Inject
    lateinit var loginEntry: CallbackNavigator

    @Inject
    lateinit var createEntry: MediaNavigator

    @Inject
    lateinit var publishEntry: RoomCoverNavigator




    /**
     * Scoped to the host activity, so the same instance and its flows outlive this fragment's view
     * and are shared with the activity's other fragments.
     */
    private val viewModel: HomeViewModel by activityViewModels()

    /**
     * lifecycleScope belongs to the fragment, not its view, so a collector started once runs until
     * the fragment is destroyed. This flag stops a recreated view from adding a second one.
     */
    private var syncObserving: Boolean = false
    /**
     * Hold requests that arrived while view was null. The boolean merges repeated sync calls into
     * one, and the two objects keep only the latest value.
     */
    private var pendingSync: Boolean = false
    private var pendingRecommend: UserRecommendVO? = null
    private var pendingRole: UserRecommendVO? = null

    @Composable
    override fun PageContent() {
        val state by viewModel.uiState.collectAsState()
        val playing by viewModel.autoPlayFlow.collectAsState()
        val activeIndex by viewModel.currentIndexFlow.collectAsState()
        val selected by viewModel.selectedRecommend.collectAsState()

        // isBlinking is always false here. onLoginClick requests more data and onRetry requests a
        // refresh.
        HomeScreen(
            state = state,
            isPlaying = playing,
            selectedPlayId = selected?.id,
            isUserRefreshing = state.isRefreshing,
            isBlinking = false,
            onLoginClick = ::onLoginClick,
            onRetry = ::onPageRetryClick,
            onPlayUserClick = ::onFollowUserClick,
            currentIndex = activeIndex,
            onResetInput = ::onRefreshRequested,
            onCreateClick = ::onCreateEntryClick,
            onSearchClick = ::onSearchClick,
            onRefreshClick = ::onReloadClick,
            onDetailClick = ::onDetailClick,
            onChatClick = ::onChatClick,
            onRoleClick = ::onRecommendClick,
            onCommand = ::onPublishClick,
        )
    }

    private fun onRefreshRequested() {
        viewModel.clearPendingAutoPlay()
    }

    private fun onFollowUserClick(item: UserRecommendVO) {
        viewModel.playRecommendVoice(item)
    }

    private fun onCreateEntryClick(item: UserRecommendVO) = loginGate { createEntryForStory(item) }

    private fun createEntryForStory(vo: UserRecommendVO) {
        // Without an id nothing happens, not even the toast.
        val storyId = vo.id ?: return
        lifecycleScope.launch {
            // Suspends until the check returns. If the fragment is destroyed meanwhile, the
            // coroutine is cancelled.
            val allow = viewModel.roomCheckAllow(storyId)
            if (allow) {
                // If the activity is already gone when the check returns, the allowed result is
                // silently dropped.
                activity?.let { act ->
                    createEntry.openCreateRoom(
                        act,
                        storyId.toInt(),
                        null,
                        vo.type,
                        vo.cover,
                        vo.name,
                        vo.remark,
                        vo.publishTime ?: vo.createTime,
                    )
                }
            } else {
                ToastUtils.show("当前聊天轮次过少，聊聊再来创建吧~")
            }
        }
    }

    private fun onSearchClick() = loginGate { openSearchActivity() }

    private fun onReloadClick() {
        viewModel.toggleAutoPlay()
    }

    private fun openSearchActivity() {
        activity?.let { SearchActivity.start(it) }
    }

    private fun onDetailClick(item: UserRecommendVO) = loginGate { openDetailPage(item) }

    private fun openDetailPage(vo: UserRecommendVO) {
        val host = activity ?: return
        val id = vo.id ?: return
        // Type 2 opens by storyId. Any other type, including null, opens by roleId.
        if (vo.type == 2) {
            DetailActivity.start(host, storyId = id)
        } else {
            DetailActivity.start(host, roleId = id)
        }
    }

    private fun onChatClick(item: UserRecommendVO) = loginGate { openChat(item) }

    private fun openChat(vo: UserRecommendVO) {
        val host = activity ?: return
        val type = vo.type ?: return
        // A null id becomes "" and then hits the blank check, so no chat opens.
        val storyId = (vo.id?.toString()).orEmpty()
        if (storyId.isBlank()) return
        ChatActivity.startWithExtras(host, type, storyId, vo.cover)
    }

    private fun onRecommendClick(item: UserRecommendVO) = loginGate { dispatchRecommendEvent(item) }

    private fun dispatchRecommendEvent(vo: UserRecommendVO) {
        viewModel.onEvent(HomeEvent.CollectChange(vo))
    }

    private fun onPublishClick() = loginGate { openPublish() }

    private fun openPublish() {
        activity?.let { publishEntry.openRoomCoverList(it) }
    }

    private fun onLoginClick() {
        viewModel.onEvent(HomeEvent.LoadMoreHomeData)
    }

    private fun onPageRetryClick() {
        viewModel.onEvent(HomeEvent.RefreshHomeData)
    }

    /**
     * The sync collector starts before the first load is requested. Pending values are replayed
     * after that request and cleared, so a later view recreation does not repeat them.
     */
    override fun onViewReady() {
        observeSyncEvents()
        viewModel.onEvent(HomeEvent.LoadHomeData)
        viewModel.connectRongOnHomeEnter()
        if (pendingSync) {
            viewModel.onEvent(HomeEvent.OnLoginSuccess)
            pendingSync = false
        }
        pendingRole?.let {
            viewModel.onSelectRecommend(it)
            pendingRole = null
        }
        pendingRecommend?.let {
            viewModel.onPinRecommend(it)
            pendingRecommend = null
        }
    }

    private fun observeSyncEvents() {
        if (syncObserving) return
        syncObserving = true
        lifecycleScope.launch {
            // Only CollectSyncEvent items act here. Every other bus event is ignored.
            FlowBus.events.collect { event ->
                if (event is CollectSyncEvent) {
                    viewModel.toggleCollect(event.scenarioId, event.role)
                }
            }
        }
    }

    /**
     * Applies at once when a view exists, otherwise defers to onViewReady.
     */
    fun requestSyncEvent() {
        if (view != null) {
            viewModel.onEvent(HomeEvent.OnLoginSuccess)
        } else {
            pendingSync = true
        }
    }

    fun updateRole(role: UserRecommendVO) {
        if (view != null) {
            viewModel.onSelectRecommend(role)
        } else {
            pendingRole = role
        }
    }

    fun updateRecommend(recommend: UserRecommendVO) {
        if (view != null) {
            viewModel.onPinRecommend(recommend)
        } else {
            pendingRecommend = recommend
        }
    }

    fun stopVoice() {
        VolcTtsManager.stopEngineAsync()
    }

    /**
     * Passes the id and round count straight to the view model.
     */
    fun selectStoryRound(storyId: Long, rounds: Int) {
        viewModel.removeRecommend(storyId, rounds)
    }

    /**
     * Exposes the auto-play flag under this name, so collectors see playback state changes.
     */
    val loadingState: StateFlow<Boolean>
        get() = viewModel.autoPlayFlow
}
