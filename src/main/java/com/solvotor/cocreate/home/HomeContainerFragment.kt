/*
 * Hosts the home tab's Compose content inside a view-binding layout and keeps the tab's selection
 * state. PageContent reads HomeViewModel's uiState and autoPlayFlow and passes them down with this
 * fragment's own state and callbacks. Navigation callbacks are wrapped in loginGate, and the same
 * gate is passed on as checkLoginInterceptor. The embedded HomeFragment reports itself through
 * onHomeFragmentReady. Until that happens, updateRecommend, setLoggedIn and leaving the tab reach
 * no feed and are dropped.
 */
package com.solvotor.cocreate.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.navigation.MediaNavigator
import com.solvotor.cocreate.databinding.FragmentHomeContainerBinding
import com.solvotor.common.model.vo.UserRecommendVO
import com.solvotor.create.ui.web.RankWebViewActivity
import com.solvotor.home.ui.HomeFragment
import com.solvotor.home.ui.search.SearchActivity
import com.solvotor.home.viewmodel.HomeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The HOME tab: the 推荐 page (HomeFragment's feed) and the 派对 pages (recommended and joined
 * party rooms) in one pager under a top bar with search, volume and the ranking entry.
 */
@AndroidEntryPoint
class HomeContainerFragment : Hilt_HomeContainerFragment() {

    /**
     * These values are the choices for selectedTab, which picks the primary page shown in the
     * pager.
     */
    enum class InnerTab { RECOMMEND, PARTY }

    @Inject
    lateinit var createEntry: MediaNavigator

    /**
     * The view model is scoped to the activity, so the uiState and auto-play flag are shared with
     * other fragments of the same activity.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    private var homeFragment: HomeFragment? = null
    /**
     * These are Compose state, so each assignment from a callback recomposes PageContent. They are
     * plain fields and are not saved into savedInstanceState here, so a recreated fragment starts
     * again at RECOMMEND, sub-tab 0 and token 0.
     */
    private var selectedTab by mutableStateOf(InnerTab.RECOMMEND)
    private var partySubTab by mutableIntStateOf(0)
    /**
     * This only ever increases. Each increment gives the content a new recommendIndex value to
     * react to, for example 0, then 1, then 2.
     */
    private var joinedRefreshToken by mutableIntStateOf(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentHomeContainerBinding.inflate(inflater, container, false).apply {
            // The ComposeView in the inflated layout gets PageContent. The inflate call passes
            // false, so the binding root is returned unattached, as onCreateView expects.
            homeContainerCompose.setContent { PageContent() }
        }.root

    @Composable
    override fun PageContent() {
        val state by homeViewModel.uiState.collectAsState()
        val volumeOn by homeViewModel.autoPlayFlow.collectAsState()
        // The child fragment manager with the fixed tag "home_feed" lets the content find or add
        // the same HomeFragment across recompositions.
        HomeContainerContent(
            fragmentManager = childFragmentManager,
            homeFragmentTag = "home_feed",
            selectedPrimaryTab = selectedTab,
            partySubTabIndex = partySubTab,
            recommendIndex = joinedRefreshToken,
            onPrimaryTabSelected = { selectedTab = it },
            onPartySubTabSelected = { partySubTab = it },
            onJoinedRefreshTokenIncrement = { joinedRefreshToken++ },
            onHomeTabLeft = { homeFragment?.stopVoice() },
            onPartyTabVisible = {},
            onHomeFragmentReady = { homeFragment = it },
            onSearchClick = { loginGate { activity?.let { SearchActivity.start(it) } } },
            onVolumeClick = { homeViewModel.toggleAutoPlay() },
            showCreateEntry = volumeOn,
            onCreateRoomClick = { roomId ->
                loginGate { activity?.let { createEntry.openCreateRoom(it, null, roomId.toIntOrNull(), null, null, null, null, null) } }
            },
            onWatchClick = { roomId, storyId -> loginGate { activity?.let { createEntry.openRoomDetail(it, roomId, storyId) } } },
            onVotePlazaClick = { loginGate { lifecycleScope.launch { activity?.let { RankWebViewActivity.launch(it) } } } },
            showVotePlaza = state.showVotePlaza,
            votePlazaTopCovers = state.votePlazaTopCovers,
            checkLoginInterceptor = loginGate
        )
    }

    /** A role or story was published (UserRecommendEvent): the feed shows it. */
    fun updateRecommend(recommend: UserRecommendVO) {
        // This is dropped when homeFragment has not been reported yet.
        homeFragment?.updateRecommend(recommend)
    }

    /** The user logged in or out: the feed reloads for the new user. */
    fun setLoggedIn(loggedIn: Boolean) {
        // Only a login triggers a sync. setLoggedIn(false) does nothing here.
        if (loggedIn) homeFragment?.requestSyncEvent()
    }
}
