/*
 * Shows the recreation home screen in a Hilt-injected fragment. PageContent renders
 * RecreationScreen from the view model's state and routes each click either to a view-model event
 * or to an activity launch through the private extensions at the end. onViewReady starts two
 * collectors on the shared FlowBus stream, which forward like changes and deletions from elsewhere
 * to the view model so the featured list stays in step. The boolean flags make each subscription
 * start at most once per fragment instance.
 */
package com.solvotor.recreation.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.navigation.ProfileNavigator
import event.MediaWorkDeleteEvent
import event.MediaWorkLikeEvent
import com.solvotor.common.flowbus.FlowBus
import com.solvotor.common.model.vo.RecommendMediaWorkRespVO
import com.solvotor.recreation.ui.looks.LooksActivity
import com.solvotor.recreation.ui.search.WorkSearchActivity
import com.solvotor.recreation.ui.videofeed.VideoFeedActivity
import com.solvotor.recreation.ui.videofeed.openAuthorPage
import com.solvotor.recreation.ui.workdetails.WorkDetailsActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RecreationFragment : Hilt_RecreationFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so its state outlives configuration
     * changes.
     */
    private val viewModel: RecreationViewModel by viewModels()

    @Inject
    lateinit var personalEntry: ProfileNavigator

    // Guards so each bus subscription is started only once
    private var likeSyncObserved = false
    private var deleteSyncObserved = false

    @Composable
    override fun PageContent() {
        // collectAsState recomposes this content each time uiState emits a new value.
        val state by viewModel.uiState.collectAsState()
        RecreationScreen(
            uiState = state,
            onSearchClick = { openWorkSearch() },
            onFeaturedClick = { openLooks() },
            onBannerClick = { openVideoFeed() },
            onRetryClick = { viewModel.onEvent(RecreationEvent.OnRefresh) },
            onMoreClick = { viewModel.onEvent(RecreationEvent.OnLoadMore) },
            onWorkClicked = { item -> openWorkDetails(item) },
            onWorkShared = { item -> openAuthor(item) },
            onWorkLiked = { item -> viewModel.onEvent(RecreationEvent.ToggleFeaturedWorkLike(item)) }
        )
    }

    override fun onViewReady() {
        observeMediaWorkLikeSyncEvent()
        observeMediaWorkDeleteSyncEvent()
    }

    private fun observeMediaWorkDeleteSyncEvent() {
        // If onViewReady runs again, without this guard a second collector would start and every
        // delete event would be handled twice.
        if (deleteSyncObserved) return
        deleteSyncObserved = true
        // lifecycleScope belongs to the fragment, not its view, so this collector keeps running
        // across view recreation until the fragment is destroyed.
        lifecycleScope.launch {
            FlowBus.events.collect { event ->
                if (event is MediaWorkDeleteEvent) {
                    viewModel.removeFeaturedWork(event.workId)
                }
            }
        }
    }

    private fun observeMediaWorkLikeSyncEvent() {
        if (likeSyncObserved) return
        likeSyncObserved = true
        lifecycleScope.launch {
            FlowBus.events.collect { event ->
                if (event is MediaWorkLikeEvent) {
                    viewModel.handleLikeUpdate(event)
                }
            }
        }
    }

    companion object {
        /**
         * Arguments are assigned only for a non-null bundle, so newInstance() leaves them unset.
         */
        fun newInstance(bundle: Bundle? = null) = RecreationFragment().apply {
            if (bundle != null) arguments = bundle
        }
    }
}

private fun RecreationFragment.openWorkSearch() {
    startActivity(WorkSearchActivity.createIntent(requireContext()))
}

private fun RecreationFragment.openLooks() {
    startActivity(LooksActivity.createIntent(requireContext()))
}

private fun RecreationFragment.openVideoFeed() {
    startActivity(VideoFeedActivity.createIntent(requireContext()))
}

private fun RecreationFragment.openWorkDetails(item: RecommendMediaWorkRespVO) {
    // A work with a null id is ignored and no screen opens.
    item.id?.let {
        startActivity(WorkDetailsActivity.createIntent(requireContext(), it))
    }
}

private fun RecreationFragment.openAuthor(item: RecommendMediaWorkRespVO) {
    // Wired to onWorkShared, so the share action opens the author's page rather than a share
    // sheet.
    item.openAuthorPage(requireActivity(), personalEntry)
}
